/*
 * Pages through a user's replies: each collection of loadPostsFlow requests the next page from the
 * stored cursor, appends it to one shared list, republishes that list in postsState, updates total
 * and emits the page's items. Cursor, list and noMore persist between calls, so reset must run
 * before loading another user.
 */
package pdb.app.user.activity.replies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import pdb.app.base.ui.PagedResult
import pdb.app.profilebase.post.BasePostCommentViewModel
import pdb.app.repo.community.CommunityPost
import unnamed.LoadState
import unnamed.Logger
import unnamed.DataState as PostsState
import unnamed.hasError
import unnamed.resultState

class PostRepliesOfUserViewModel : BasePostCommentViewModel() {

    private val replies = arrayListOf<CommunityPost>()
    private val mutablePostsState = MutableStateFlow(PostsState<List<CommunityPost>>())
    val postsState: StateFlow<PostsState<List<CommunityPost>>> = mutablePostsState

    private val mutableTotal = MutableStateFlow(0)
    val total: StateFlow<Int> = mutableTotal

    private var cursor: String? = null
    private var noMore = false

    fun reset() {
        replies.clear()
        cursor = null
        noMore = false
    }

    fun loadPostsFlow(userId: String): Flow<PagedResult<CommunityPost>> = flow {
        // Once the end has been reached, emit NO_MORE and skip the request.
        if (noMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }
        emit(PagedResult(state = LoadState.LOADING))
        val result = postApi.getPostRepliesOfUser(userId, cursor)
        if (result.error.hasError(false)) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }
        noMore = result.data.isNoMore
        cursor = result.data.cursor.nextCursor
        val items = result.data.postComments ?: emptyList()
        // postsState gets a copy, so later appends don't alter lists already published.
        replies.addAll(items)
        mutablePostsState.value = PostsState(
            replies.toList(),
            LoadState.SUCCESS,
            System.currentTimeMillis(),
        )

        // A zero total keeps the last known value.
        if (result.data.total > 0) mutableTotal.value = result.data.total

        emit(PagedResult(items, result.resultState(replies)))
    }.catch { e ->
        Logger.error(TAG, e)
        // Any exception, including one from the request, ends the flow as ERROR.
        emit(PagedResult(null, LoadState.ERROR))
    }
}
