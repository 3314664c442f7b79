/*
 * Pages the list of users who visited a profile, one cursor at a time, and handles follow actions
 * on them. Each collection of loadVisitUserFlow fetches one page using the stored cursor. It
 * appends that page to the running visitUsers list, publishes a copy of the list through uiState,
 * and emits only the new page with a NO_MORE or SUCCESS state. The cursor and end flag live in the
 * view model, so each new collection continues from where the last one stopped, and collections
 * should not overlap.
 */
package pdb.app.user

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.finished
import pdb.app.base.ui.loading
import pdb.app.common.UserViewModel
import pdb.app.repo.user.UserProfile
import pdb.app.repo.user.Visitor
import pdb.app.wording.R
import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.StateHelper
import unnamed.ToastUtils
import unnamed.UserApi
import unnamed.UserRepo

class UserVisitStatusListViewModel : UserViewModel() {
    // 定义我的 Repository
    private val repository: UserRepo by lazy { UserRepo() }
    // 定义 ui States
    data class UiState(val visitUsers: List<Visitor>? = null)
    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState

    private fun updateState(transform: (UiState) -> UiState) {
        mutableUiState.value = transform(mutableUiState.value)
    }

    private val visitUsers = arrayListOf<Visitor>()
    /**
     * Null before the first page, so the first request carries no cursor; after that it holds the
     * server's cursor for the next page.
     */
    private var nextCursor: String? = null
    private var hasNoMore = false

    private val userApi: UserApi by lazy {
        LanguageConstants.retrofit.create(
            UserApi::class.java
        )
    }

    fun loadVisitUserFlow(userId: String): Flow<PagedResult<Visitor>> = flow {

        // Once the server has reported the end, no further request is made and only the finished
        // result is emitted.
        if (hasNoMore) {
            emit(PagedResult.finished())
            return@flow
        }
        emit(PagedResult.loading())

        val fetchResult = userApi.fetchVisitUsers(
            userId = userId,
            cursor = nextCursor
        )
        ErrorHandler.report(fetchResult.error, false)

        hasNoMore = fetchResult.data.cursor.isNoMore
        nextCursor = fetchResult.data.cursor.nextCursor
        // A page with no result field counts as empty, so the accumulated list stays the same
        // size.
        val result = fetchResult.data.result ?: emptyList()

        visitUsers.addAll(result)

        val state = if (hasNoMore) {
            StateHelper.stateFor(visitUsers, LoadState.NO_MORE)
        } else {
            StateHelper.stateFor(visitUsers, LoadState.SUCCESS)
        }

        updateState {
            // A snapshot copy, so later appends to visitUsers do not change a state that was
            // already emitted.
            UiState(visitUsers = visitUsers.toList())
        }

        emit(
            PagedResult(
                result,
                state
            )
        )
    }


    fun dealUserFollowState(myUid: String, item: UserProfile, position: Int) {
        launch {
            val message = repository.dealUserFollowState(myUid, item, position)
            // The toast is shown only when the repository reports the new relation as following.
            if (message == "following") {
                ToastUtils.show(R.string.open_notification_by_follow_alert_hint)
            }
        }
    }


}
