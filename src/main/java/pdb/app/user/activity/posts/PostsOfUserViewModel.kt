/*
 * Loads a user's community posts one page at a time. The paging cursor, the end-of-list flag, the
 * accumulated posts and the chosen sort persist between calls. Each collection of loadPostsFlow
 * fetches the next page, appends it, republishes the whole list on postsStateFlow and emits that
 * page's items with a load state. resetSort clears the paging state so the next load starts from
 * the first page under the new sort.
 */
package pdb.app.user.activity.posts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.profilebase.post.BasePostCommentViewModel
import pdb.app.repo.community.CommunityPost
import unnamed.AppLog
import unnamed.ListState
import unnamed.LoadState
import unnamed.isError
import unnamed.SortOptions
import unnamed.resultState

class PostsOfUserViewModel : BasePostCommentViewModel() {

    private var cursor: String? = null
    private var noMore = false
    private val posts: ArrayList<CommunityPost> = ArrayList()
    private var sort: String = SortOptions.keyOf(1)

    private val postsState = MutableStateFlow(ListState<CommunityPost>())
    val postsStateFlow: StateFlow<ListState<CommunityPost>> = postsState

    private val totalCountState = MutableStateFlow(0)
    val totalCountStateFlow: StateFlow<Int> = totalCountState

    fun loadPostsFlow(userId: String): Flow<PagedResult<CommunityPost>> = flow<PagedResult<CommunityPost>> {
        // Once a response has reported the end, later loads emit NO_MORE without calling the API.
        if (noMore) {
            emit(PagedResult(items = null, state = LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(state = LoadState.LOADING))
        val result = postApi.postsOfUserFlow(userId, sort, cursor)
        if (result.error.isError(false)) {
            emit(PagedResult(items = null, state = LoadState.ERROR))
            return@flow
        }
        // The cursor and noMore advance only after a non-error response, so a failed page is
        // retried with the same cursor.
        noMore = result.data.isNoMore
        cursor = result.data.cursor.nextCursor
        val items = result.data.posts.map { it.copy(showQuoteBoard = true) }
        posts.addAll(items)
        // Publish a copy stamped with its load time so collectors never share the mutable list that
        // later pages append to.
        postsState.value = ListState(posts.toList(), LoadState.SUCCESS, System.currentTimeMillis())
        // A zero or negative total keeps the last known count rather than overwriting it.
        if (result.data.total > 0) {
            totalCountState.value = result.data.total
        }
        emit(PagedResult(items = items, state = result.resultState(posts)))
    }.catch {
        AppLog.error(TAG, it)
        emit(PagedResult(items = null, state = LoadState.ERROR))
    }

    /**
     * postsState is left as is, so observers keep the old rows until the next successful load
     * publishes the new first page.
     */
    fun resetSort(sort: String) {
        posts.clear()
        cursor = null
        this.sort = sort
        noMore = false
    }

}
