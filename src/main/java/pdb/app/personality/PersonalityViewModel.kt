/*
 * Loads planet cards, filter options and paged profiles for one type id and exposes each as a
 * StateFlow. startLoad fetches cards and filters concurrently on the IO dispatcher inside one job,
 * and it cancels any earlier job first. loadProfile returns a page flow. Each emission updates the
 * shared profileList, the cursor and the ad positions, then publishes a snapshot that includes
 * ads. setFilterKeys clears the cursor and the ad state, so the next loadProfile call passes a
 * null cursor with the new filter.
 */
package pdb.app.personality

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.filter.Filters2
import pdb.app.base.wigets.filter.MultiFiltersView
import pdb.app.common.UserViewModel
import pdb.app.personality.api.Filter
import pdb.app.personality.api.PlanetCardData
import pdb.app.repo.profile.Profile
import unnamed.AdInserter
import unnamed.AdType as AdPlacement
import unnamed.AdTimingUtils
import unnamed.Api
import unnamed.ApiClient
import unnamed.LifecycleAdSource
import unnamed.ListItem
import unnamed.LoadState
import unnamed.NativeAdSource
import unnamed.ResultState
import unnamed.getPlanetCards
import unnamed.getPlanetFilters
import unnamed.getPlanetProfiles
import unnamed.idleState
import unnamed.isSameContent

class PersonalityViewModel : UserViewModel() {

    /**
     * The Retrofit service is created lazily, on the first read of api.
     */
    private val apiLazy = lazy { ApiClient.retrofit.create(Api::class.java) }

    private val api: Api get() = apiLazy.value

    /**
     * Ads come from a native small placement flow wrapped in the given lifecycle. Profile pages
     * only get ads after this has been called.
     */
    fun attachAds(context: Context, lifecycle: Lifecycle) {
        adInserter.adSource = LifecycleAdSource(
                lifecycle,
                AdTimingUtils.createAdFlow(AdPlacement.ADMOB_NATIVE_SMALL) { NativeAdSource(context) }
            )
    }

    private var loadJob: Job? = null

    /**
     * reset is called whenever the profile list restarts, so that ad positions are recomputed from
     * the start.
     */
    private val adInserter = AdInserter(startIndex = 6, stepRange = listOf(7))

    private val mutableCards = MutableStateFlow(ResultState.idleState<PlanetCardData>())
    val cards: StateFlow<ResultState<PlanetCardData>> = mutableCards

    private val mutableFilters = MutableStateFlow(ResultState.idleState<Filters2>())
    val filters: StateFlow<ResultState<Filters2>> = mutableFilters

    private var filterKey: String? = null
    private var filterValue: String? = null

    /**
     * This is the cursor from the last SUCCESS or NO_MORE page. It becomes null after
     * setFilterKeys.
     */
    private var cursor: String? = null

    /**
     * profileList is not cleared here. It is only cleared when a page arrives with reset set.
     */
    fun setFilterKeys(filterKey: String?, filterValue: String?) {
        this.cursor = null
        this.filterKey = filterKey
        this.filterValue = filterValue
        adInserter.reset()
    }

    /**
     * The filter and cursor fields are read once, when this is called, so later setFilterKeys
     * calls only affect later flows. The emission is returned with reset replaced by isChanged and
     * state possibly turned into EMPTY.
     */
    fun loadProfile(typeId: String): Flow<PagedResult<Profile>> {
        return Api.getPlanetProfiles(
            api, typeId, filterKey, filterValue, cursor
        ).map {
            var isChanged = it.reset
            if (it.reset) {
                // A reloaded first page only counts as changed when its items differ from the current list.
                isChanged = !isSameContent(profileList, it.items)
                profileList.clear()
                adInserter.reset()
            }
            if (it.state == LoadState.SUCCESS || it.state == LoadState.NO_MORE) {
                // If an emission carries this marker, the previous cursor is kept.
                if (it.cursor != "CURSOR_NOT_SET") {
                    cursor = it.cursor
                }
            }
            it.items?.let(profileList::addAll)
            // For example, NO_MORE with zero accumulated profiles becomes EMPTY, while NO_MORE
            // with 12 profiles stays NO_MORE.
            val loadState =
                if (it.state == LoadState.NO_MORE && profileList.isEmpty()) LoadState.EMPTY else it.state
            // Ads are filled after the new items are appended, so they are placed across the whole
            // accumulated list.
            adInserter.fillAds(profileList)
            // toList publishes a snapshot, so collectors never see later mutations of profileList.
            mutableProfileStates.value = ResultState(profileList.toList(), loadState)
            it.copy(
                reset = isChanged,
                state = loadState
            )
        }
    }

    private val profileList = arrayListOf<Profile>()
    private val mutableProfileStates = MutableStateFlow(ResultState<List<ListItem>>())
    val profileStates: StateFlow<ResultState<List<ListItem>>> = mutableProfileStates

    /**
     * Adapts an API Filter to MultiFiltersView.FilterItem, with the defaults taken from the
     * filter. A top-level item's channelId is its own itemId. Sub-filters are wrapped recursively
     * and inherit circleCrop.
     */
    data class FilterItem(
        val filter: Filter,
        val itemId: String = filter.sourceID,
        val itemSource: String = filter.source,
        val parentItemId: String = itemId,
        override val icon: Any? = filter.image?.picURL,
        val itemName: String = filter.name,
        val selected: Boolean = false,
        val iconNeedTint: Boolean = false,
        val transparentBg: Boolean = true,
        val circleCrop: Boolean = true,
        override val children: List<MultiFiltersView.FilterItem>? = filter.subFilters?.map {
            /**
             * A child's parent id joins the parent's source and sourceID, so source "tag" with
             * sourceID "5" gives children the channelId "tag5".
             */
            FilterItem(it, parentItemId = filter.source + filter.sourceID, circleCrop = circleCrop)
        },
    ) : MultiFiltersView.FilterItem {

        override val id: String
            get() = itemId

        override val source: String
            get() = itemSource

        override val channelId: String
            get() = parentItemId

        override val name: String
            get() = itemName

        override val isSelected: Boolean
            get() = selected

        override val isHighlighted: Boolean
            get() = iconNeedTint

        override val isRounded: Boolean
            get() = circleCrop

        override fun toString(): String {
            return "FilterImpl(filter=$filter, id=$id, source=$source, parentId=$channelId" +
                ", icon=$icon, name=$name, isSelected=$isSelected, iconNeedTint=$isHighlighted" +
                ", transparentBg=$transparentBg, circleCropMode=$isRounded, subFilters=$children)"
        }
    }

    /**
     * Both async blocks are awaited, so the job ends only when both flows finish. Cancelling it
     * stops both.
     */
    fun startLoad(typeId: String) {
        loadJob?.cancel()
        loadJob = launch {
            val cardDeferred = async(Dispatchers.IO) {
                Api.getPlanetCards(api, typeId).collect {
                    mutableCards.value = it
                }
            }
            val filterDeferred = async(Dispatchers.IO) {
                Api.getPlanetFilters(api, typeId).collect {
                    // Null or empty results publish null data, keeping the emission's state.
                    if (it.data?.results.isNullOrEmpty()) {
                        mutableFilters.value = ResultState(null, it.state)
                    } else {
                        mutableFilters.value = ResultState(
                            Filters2(
                                it.data?.results?.map { FilterItem(it) },
                                it.data?.selectedPropertyIndex ?: -1
                            ), it.state
                        )
                    }
                }
            }
            cardDeferred.await()
            filterDeferred.await()
        }
    }
}
