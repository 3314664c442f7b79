/*
 * Backs a follow-list screen. It exposes the repository's state flows for followers, following and
 * user info, and runs a paged search over following, followers or followed AI friends. init must
 * run first: it stores the user id and starts a pipeline that turns each submitted SearchRequest
 * into a reset, a 350 ms debounce and a first-page request, with results published through
 * uiState. loadMoreSearch then pages onward using the cursor, request and result list that the
 * pipeline leaves in shared mutable fields.
 */
package pdb.app.user.relationship

import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.noMore
import pdb.app.common.UserViewModel
import pdb.app.repo.user.UserInfo
import pdb.app.repo.user.UserProfile
import pdb.app.wording.R
import unnamed.AiFriend
import unnamed.DataState
import unnamed.ErrorHandler
import unnamed.LoadState
import unnamed.LoadStateHelper
import unnamed.SearchRequest
import unnamed.ToastHelper
import unnamed.UserRepo
import unnamed.catchError
import unnamed.launchSafely

class UserFollowListViewModel : UserViewModel() {
    /**
     * Every emitUiState call in this class builds a new UiState instead of copying the current
     * one, so any field a call doesn't set goes back to null.
     */
    data class UiState(
        val resetSearch: Boolean? = null,
        val searchResults: List<UserProfile>? = null,
        val searchState: LoadState? = null
    )

    private val repository = UserRepo()
    /**
     * Holds the accumulated pages of the current search. A new request clears it, and the pipeline
     * and loadMoreSearch both append to it.
     */
    private val searchResults = arrayListOf<UserProfile>()
    /**
     * A null cursor means the next request fetches the first page.
     */
    private var nextCursor: String? = null
    /**
     * Points at the request whose results sit in searchResults. loadMoreSearch compares it by
     * reference to notice when a newer search has replaced its own.
     */
    private var currentRequest: SearchRequest? = null
    private var noMore: Boolean = false
    /**
     * Assigned in init, so calling loadMoreSearch before init throws.
     */
    private lateinit var searchUserId: String
    /**
     * Uses a replay of 1, one extra buffer slot and DROP_OLDEST, so tryEmit always succeeds and
     * rapid submissions keep only the newest.
     */
    private val searchRequests = MutableSharedFlow<SearchRequest>(1, 1, BufferOverflow.DROP_OLDEST)
    val userListFlow: StateFlow<DataState<List<UserProfile>>> = repository.getFollowerStateFlow()

    val userListFlowSecond: StateFlow<DataState<List<UserProfile>>> = repository.getFollowingStateFlow()

    val userInfoFlow: StateFlow<DataState<UserInfo>> = repository.getUserInfoFlow()

    private val searchResultState = MutableStateFlow(DataState<List<AiFriend>>())
    val searchResultStateFlow: StateFlow<DataState<List<AiFriend>>> = searchResultState

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState

    fun emitUiState(transform: UiState.() -> UiState) {
        // Reads the current value, transforms it and writes it back, in two separate steps.
        mutableUiState.value = mutableUiState.value.transform()
    }

    fun dealUserFollowState(myUid: String, item: UserProfile, position: Int) {
        launch {
            val rootState = repository.dealUserFollowState(myUid, item, position)
            // A toast is shown only when the repository reports the new state as "following".
            if (rootState == "following") {
                ToastHelper.show(R.string.open_notification_by_follow_alert_hint)
            }
        }
    }

    fun init(userId: String) {
        searchUserId = userId
        viewModelScope.launch {
            repository.loadUserInfo(userId)
        }
        viewModelScope.launchSafely {
            // A request equal to the previous one is skipped, so the search is not reset for it.
            searchRequests.distinctUntilChanged()
                .onEach {
                    // The reset runs before the debounce, so state clears at once on every
                    // distinct request, even one that is replaced within 350 ms.
                    currentRequest = null
                    searchResults.clear()
                    noMore = false
                    nextCursor = null
                    // An empty query publishes the empty list right away and is then filtered out.
                    // For example, clearing the search box shows no results and makes no network
                    // call.
                    if (it.query.isEmpty()) {
                        emitUiState {
                            UiState(searchResults = this@UserFollowListViewModel.searchResults.toList())
                        }
                    }
                }
                .filter {
                    it.query.isNotEmpty()
                }
                .debounce(350L)
                .map { request ->
                    currentRequest = request
                    // The list is cleared again because loadMoreSearch may have appended to it
                    // since the reset.
                    searchResults.clear()
                    // Type 0 searches following, type 1 searches followers, and any other type
                    // searches followed AI friends.
                    val resp = when (request.type) {
                        0 -> repository.getUserApi().searchFollowing(userId, nextCursor, request.query)

                        1 -> repository.getUserApi().searchFollowers(userId, nextCursor, request.query)

                        else -> repository.getAiFriendApi().getUserFollowedAIFriends(userId, request.query, nextCursor)
                    }
                    // On error, ERROR is published and the step returns early, leaving the cursor
                    // and results untouched.
                    if (ErrorHandler.hasError(resp.error, showToast = false)) {
                        emitUiState { UiState(searchState = LoadState.ERROR) }
                        ErrorHandler.handle(resp.error, false)
                        return@map
                    }
                    ErrorHandler.handle(resp.error, false)
                    // If a newer request arrives during the call, its reset sets currentRequest to
                    // null, so this branch drops the stale response and publishes an empty list.
                    if (currentRequest?.query.isNullOrEmpty()) {
                        emitUiState {
                            UiState(searchResults = emptyList(), searchState = LoadStateHelper.stateFor(this@UserFollowListViewModel.searchResults, LoadState.SUCCESS))
                        }
                    } else {
                        val result = resp.data.result
                        searchResults.addAll(result ?: emptyList())
                        // The cursor and end flag are kept here so that loadMoreSearch can
                        // continue from this page.
                        nextCursor = resp.data.cursor.nextCursor
                        noMore = resp.data.cursor.isNoMore
                        emitUiState {
                            UiState(
                                searchResults = this@UserFollowListViewModel.searchResults.toList(),
                                searchState = LoadStateHelper.stateFor(this@UserFollowListViewModel.searchResults, LoadState.SUCCESS)
                            )
                        }
                    }
                }
                .catchError()
                .collectLatest { }
        }
    }

    fun loadMoreSearch(): Flow<PagedResult<UserProfile>> = flow {
        // Once the last page is reached, the accumulated list is re-emitted as noMore without
        // calling the API.
        if (noMore) {
            emit(PagedResult.noMore(searchResults))
            return@flow
        }
        val request = currentRequest

        // No search has loaded yet, or a reset has happened since, so there is nothing to page.
        if (request == null) {
            emit(PagedResult(state = LoadState.NONE))
            return@flow
        }
        val resp = when (request.type) {
            0 -> repository.getUserApi().searchFollowing(searchUserId, nextCursor, request.query)
            1 -> repository.getUserApi().searchFollowers(searchUserId, nextCursor, request.query)

            else -> repository.getAiFriendApi().getUserFollowedAIFriends(searchUserId, request.query, nextCursor)
        }
        ErrorHandler.handle(resp.error, false)
        // The search was cleared while this call ran, so the page is dropped and the list is
        // emptied.
        if (currentRequest?.query.isNullOrEmpty()) {
            emit(PagedResult(state = LoadState.NONE))
            emitUiState {
                UiState(searchResults = emptyList())
            }
            return@flow
        }
        // A newer request replaced this one mid-call, so the page is discarded without moving the
        // cursor.
        if (currentRequest !== request) {
            emit(PagedResult(state = LoadState.NONE))
            return@flow
        }
        // The cursor advances only after the checks above, so a discarded page never skips
        // results.
        nextCursor = resp.data.cursor.nextCursor
        noMore = resp.data.cursor.isNoMore
        val result = resp.data.result
        searchResults.addAll(result ?: emptyList())
        emitUiState {
            UiState(searchResults = this@UserFollowListViewModel.searchResults.toList())
        }
    }

    fun searchUsers(userId: String): Flow<PagedResult<AiFriend>> {
        return repository.getAiFriendsFlow(userId, false) {
            // Each list the repository delivers is also mirrored into searchResultStateFlow.
            searchResultState.value = DataState(it)
        }
    }

    fun loadFollowing(userId: String) = repository.queryFollowingUserFlow(userId)

    fun loadFollowers(userId: String) = repository.queryFollowerUserFlow(userId)

    fun submitSearchRequest(request: SearchRequest) {
        // This does not suspend. With the DROP_OLDEST buffer it replaces any pending request
        // instead of blocking.
        searchRequests.tryEmit(request)
    }
}
