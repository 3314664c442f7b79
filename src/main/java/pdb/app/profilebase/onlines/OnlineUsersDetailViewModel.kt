/*
 * Loads online users for a source one page at a time using a server cursor, and keeps them for
 * display. Each loadUsers call returns a cold flow that emits loading, fetches one page with the
 * stored cursor, updates the shared state flow, then emits that page as a success. The cursor, end
 * flag and user list are shared across calls, so pages should be collected one after another.
 */
package pdb.app.profilebase.onlines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.BaseViewModel
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.loading
import pdb.app.base.ui.noMore
import pdb.app.base.ui.success
import pdb.app.repo.user.UserProfile
import unnamed.ApiClient
import unnamed.ErrorUtils
import unnamed.OnlineUserApi
import unnamed.SourceInfo
import unnamed.StateValue
import unnamed.UserRepo
import unnamed.of

class OnlineUsersDetailViewModel : BaseViewModel() {

    data class UiState(
        val users: StateValue<List<UserProfile>> = StateValue.initial(),
        val headerInfo: StateValue<HeaderInfo> = StateValue.initial()
    )

    data class HeaderInfo(
        val chatSource: String?, val coverUrl: String?, val title: String?,
        val subTitle: String?, val desc: String?, val descLink: String?, val footer: String?
    )

    /**
     * Private and never cleared, so once a page arrives without a next cursor, every later load
     * emits only noMore with all users gathered so far.
     */
    private var reachedEnd = false
    /**
     * Null before the first page, which is also how the header step recognizes the first page.
     */
    private var nextCursor: String? = null
    /**
     * Holds all pages in arrival order, and uiState receives a toList copy of it.
     */
    private val users = ArrayList<UserProfile>()
    val loadTask = UserRepo()

    private val mutableState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableState

    fun loadUsers(source: SourceInfo, sourceId: String): Flow<PagedResult<UserProfile>> = flow {
        if (reachedEnd) {
            emit(PagedResult.noMore(users))
            return@flow
        }

        emit(PagedResult.loading())

        ApiClient.retrofit.create(OnlineUserApi::class.java)
            .fetchOnlineUsers(source.key, sourceId, nextCursor)
            .also {
                ErrorUtils.handleError(it.error, false)

                // The header is only taken from the first page
                if (nextCursor.isNullOrEmpty()) {
                    updateState {
                        copy(
                            headerInfo = of(
                                headerInfo,
                                HeaderInfo(
                                    it.data.chatSource,
                                    it.data.backgroundImage?.picURL,
                                    it.data.title,
                                    it.data.subTitle,
                                    it.data.description?.content,
                                    it.data.description?.targetLink,
                                    it.data.footer
                                )
                            )
                        )
                    }
                }

                nextCursor = it.data.cursor.nextCursor
                reachedEnd = nextCursor.isNullOrEmpty()
                // This local holds only the current page, so the field is reached through the
                // qualified this.
                val users = it.data.users.orEmpty()
                this@OnlineUsersDetailViewModel.users.addAll(users)
                updateState {
                    copy(users = of(this.users, this@OnlineUsersDetailViewModel.users.toList()))
                }
                // The emitted success carries just this page, while uiState holds the full list.
                emit(PagedResult.success(users))
            }
    }

    /**
     * Runs the lambda with the current state as receiver, so callers can write copy(...) directly.
     */
    private fun updateState(update: UiState.() -> UiState) {
        with(mutableState) {
            value = value.update()
        }
    }
}
