/*
 * Keeps the paged list of analysis comments for one profile, with ads mixed in, and publishes it
 * to the screen. The profile id must be set through setProfileId before loadMoreFlow runs. Each
 * run of loadMoreFlow fetches the next page by cursor, appends it to items, inserts ads and pushes
 * a full snapshot to state, while emitting only that page to its collector. The fields items,
 * cursor and endReached hold the paging position between calls, reset clears them for a new sort
 * and range, and onCommentUpdated reorders the same list.
 */
package pdb.app.user.profile.personality

import android.content.Context
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.profilebase.comment.BaseCommentViewModel
import unnamed.AdInserter
import unnamed.AdTimingUtils
import unnamed.AdType
import unnamed.NativeAdSource as AdmobNativeAdSource
import unnamed.AppLog
import unnamed.ContentItem
import unnamed.ErrorUtils
import unnamed.LifecycleAdSource
import unnamed.ListItem
import unnamed.LoadState
import unnamed.LoadStateUtils
import unnamed.SortOptions

class ProfilePersonalityViewModel : BaseCommentViewModel() {
    // Ads helper
    private val listHelper = AdInserter(startIndex = 3, stepRange = AdTimingUtils.stepRange())

    private val stateFlow = MutableStateFlow(PagedResult<ListItem>())
    /**
     * Read-only view of the full list, ads included; the value is replaced on each load and on
     * each reorder.
     */
    val state = stateFlow as StateFlow<PagedResult<ListItem>>
    private var profileId: String? = null

    private var cursor: String? = null
    private var sort: String = SortOptions.keyOf(1)
    private var range: String = "all"
    /**
     * Set once the server returns a null or empty next cursor; after that loadMoreFlow returns an
     * empty result without making a request.
     */
    private var endReached = false

    private val items = mutableListOf<ListItem>()

    // Moves the updated comment to the top of the list
    override fun onCommentUpdated(comment: ContentItem) {
        // Only ContentItem entries are matched, so ad entries are skipped; if the comment is not
        // in the list, nothing is published.
        val commentIndex =
            items.indexOfFirst { it is ContentItem && it.id() == comment.id() }
        if (commentIndex >= 0) {
            val found = items.removeAt(commentIndex)
            // Example: a comment found at index 4 moves to index 0, and the items that were at 0
            // to 3 each shift down by one.
            items.add(0, found)
            stateFlow.value = PagedResult(items.toList(), reset = true)
        }
    }

    fun setProfileId(profileId: String) {
        // The first id, or the same id again, is accepted; a different id after a non-empty one
        // throws.
        if (!this.profileId.isNullOrEmpty() && profileId != this.profileId)
            throw RuntimeException("profileId already setup!!!")
        this.profileId = profileId
    }

    fun bindAd(context: Context, lifecycle: Lifecycle) {
        // The ad source is tied to the given lifecycle, and listHelper uses it in fillAds on later
        // loads.
        listHelper.adSource = LifecycleAdSource(lifecycle, AdTimingUtils.createAdFlow(AdType.ADMOB_NATIVE_MEDIUM) { AdmobNativeAdSource(context) })
    }

    fun loadMoreFlow(): Flow<PagedResult<ContentItem>> {
        return flow<PagedResult<ContentItem>> {
            // This throw happens upstream of the catch below, so the collector gets an ERROR
            // result rather than an exception.
            if (profileId.isNullOrEmpty()) {
                throw RuntimeException("unable to load analysis by null profile id")
            }

            if (endReached) {
                emit(PagedResult.empty())
                return@flow
            }

            // LOADING is emitted before the request so the caller can show progress.
            emit(PagedResult<ContentItem>(items = null, state = LoadState.LOADING))

            val result =
                commentRepository.fetchProfileAnalysisList(profileId!!, sort, range, cursor)

            // On error, cursor and items stay unchanged, so a retry asks for the same page again.
            if (ErrorUtils.isError(result.error)) {
                emit(PagedResult<ContentItem>(items = null, state = LoadState.ERROR))
                return@flow
            }

            result.data.results.forEach { item ->
                item.viewCellType = 2
                item.profileId = profileId
            }

            cursor = result.data.cursor.nextCursor
            items += result.data.results
            listHelper.fillAds(items)
            // The end is decided only by the next cursor, not by how many results the page
            // returned.
            endReached = cursor.isNullOrEmpty()
            // The copy keeps later changes to items from altering the published value.
            stateFlow.value = PagedResult<ListItem>(items.toList())

            // Only the new page, without ads, is emitted; NO_MORE is passed through
            // LoadStateUtils.stateFor with the full list.
            emit(
                PagedResult(
                    items = result.data.results,
                    state = if (endReached) LoadStateUtils.stateFor(items, LoadState.NO_MORE) else LoadState.NONE,
                )
            )
        }
            .catch { error ->
                AppLog.logError(TAG, error)
                emit(PagedResult(items = null, state = LoadState.ERROR))
            }
    }

    /**
     * Does not load or publish anything; state keeps the old list until the next loadMoreFlow
     * call.
     */
    fun reset(sort: String, range: String) {
        this.sort = sort
        cursor = null
        endReached = false
        items.clear()
        listHelper.reset()
        this.range = range
    }
}
