/*
 * Keeps a user's saved profiles and saved lists as two separately paged collections, each with its
 * own cursor, no-more flag, growing buffer and published total. Each load call returns a cold flow
 * that emits LOADING, fetches the next page at the stored cursor, appends it to the buffer,
 * publishes a copy to a StateFlow and emits the page. Once the repository reports no more items,
 * later loads emit NO_MORE without fetching. Exceptions are logged and become an ERROR emission.
 * reset rewinds only the profile paging and sets a new sort.
 */
package pdb.app.user.database

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.common.UserViewModel
import pdb.app.repo.profile.ProfileCard
import unnamed.LoadState
import unnamed.LogTag
import unnamed.ProfileRepo
import unnamed.SavedListItem
import unnamed.hasError
import unnamed.pd0
import unnamed.resultState

class UserDatabaseInfoViewModel : UserViewModel() {
    private val repository = ProfileRepo()
    /**
     * This value is uppercased before it is sent to fetchUserSavedProfiles, and reset replaces it.
     */
    private var sort = pd0.a(236)

    // User Profiles Properties
    private var profilesCursor: String? = null
    private var profilesNoMore: Boolean = false
    private val profilesTotal = MutableStateFlow(0)
    val profilesTotalFlow: StateFlow<Int> = profilesTotal
    private val profiles = ArrayList<ProfileCard>()
    private val profilesLiveData = MutableStateFlow<List<ProfileCard>>(listOf())
    val profilesFlow: StateFlow<List<ProfileCard>> = profilesLiveData
    private var pageKey = pd0.a(1)

    // Stories Properties
    private var storiesCursor: String? = null
    private var storiesNoMore: Boolean = false
    private val storiesTotal = MutableStateFlow(0)
    val storiesTotalFlow: StateFlow<Int> = storiesTotal
    private val stories = ArrayList<SavedListItem>()
    private val storiesLiveData = MutableStateFlow<List<SavedListItem>>(listOf())
    val storiesFlow: StateFlow<List<SavedListItem>> = storiesLiveData

    /**
     * Nothing is fetched and no field changes until the returned flow is collected, and each
     * collection advances the cursor by one page.
     */
    fun loadSavedProfileLists(userId: String): Flow<PagedResult<SavedListItem>> = flow {
        if (storiesNoMore) emit(PagedResult(null, LoadState.NO_MORE))
        else {
            emit(PagedResult(null, LoadState.LOADING))
            val result = repository.fetchSavedProfiles(userId, storiesCursor)
            if (result.error.hasError(false)) {
                emit(PagedResult(null, LoadState.ERROR))
            } else {
                // A total of zero keeps the value already published instead of overwriting it.
                if (result.data.total > 0) storiesTotal.value = result.data.total
                storiesNoMore = result.data.isNoMore
                storiesCursor = result.data.cursor.nextCursor
                val stories = result.data.stories
                // The local stories is the page just fetched and may be null, so the qualified
                // name is needed to reach the buffer field it shadows.
                this@UserDatabaseInfoViewModel.stories.addAll(stories ?: listOf())
                // toList publishes a snapshot, so the StateFlow gets a new list after each page
                // even though the buffer is mutated in place.
                storiesLiveData.value = this@UserDatabaseInfoViewModel.stories.toList()
                emit(PagedResult(stories, resultState(result, this@UserDatabaseInfoViewModel.stories)))
            }
        }
    }.catch {
        LogTag.error(TAG, it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    // User Profiles Operations

    fun loadSavedProfiles(userId: String): Flow<PagedResult<ProfileCard>> = flow {
        if (profilesNoMore) emit(PagedResult(null, LoadState.NO_MORE))
        else {
            emit(PagedResult(null, LoadState.LOADING))
            val result =
                repository.fetchUserSavedProfiles(userId, sort.uppercase(), profilesCursor)
            if (result.error.hasError(false)) {
                emit(PagedResult(null, LoadState.ERROR))
            } else {
                if (result.data.total > 0) profilesTotal.value = result.data.total
                // Every profile listed here is saved by the user
                val nList = result.data.profiles?.map {
                    it.copy(beenSavedByMe = true)
                } ?: listOf()
                profilesNoMore = result.data.isNoMore
                profilesCursor = result.data.cursor.nextCursor
                profiles.addAll(nList)
                profilesLiveData.value = profiles.toList()
                // Only the new page is emitted, while resultState sees the whole buffer.
                emit(PagedResult(nList, resultState(result, profiles)))
            }
        }
    }.catch {
        LogTag.error(TAG, it)
        emit(PagedResult(null, LoadState.ERROR))
    }

    // Reset Operations

    fun reset(sort: String) {
        this.profilesCursor = null
        this.sort = sort
        this.profilesNoMore = false
        this.profiles.clear()
    }
}
