/*
 * Loads one root reply of a post, then pages through the replies under it. loadSourceReplyComment
 * stores the board, post and root ids and fetches the root's detail. It publishes that detail
 * through replyDetailStateFlow and also updates countState and the cached board.
 * loadMoreReplyCommentsFlow reuses those ids with a session id and a paging cursor kept in fields,
 * so it needs loadSourceReplyComment to have set the ids first. Each collection fetches one page
 * and advances the cursor.
 */
package pdb.app.profilebase.post

import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pdb.app.base.ui.PagedResult
import pdb.app.repo.board.Board
import pdb.app.repo.post.PostReply
import pdb.app.repo.post.PostReplyDetail
import unnamed.BoardInfo
import unnamed.ContentItem
import unnamed.DetailResult
import unnamed.LoadState
import unnamed.Logger
import unnamed.RandomUtils
import unnamed.check
import unnamed.report

class PostCommentReplyDetailViewModel : BasePostCommentViewModel() {

    private var boardId: String? = null
    private var postId: String? = null
    private var rootId: String? = null
    private var cursor: String? = null
    private var noMore = false

    private var board: Board? = null
    private var replyDetail: PostReplyDetail? = null

    /**
     * Generated once per view model and sent with every page request, so all pages fetched for
     * this screen share one session value.
     */
    private var sessionId = RandomUtils.randomString(5)

    private val replyDetailState = MutableStateFlow(DetailResult<ContentItem>(null))
    val replyDetailStateFlow: StateFlow<DetailResult<ContentItem>> = replyDetailState

    fun currentBoard(): BoardInfo? = board

    fun loadMoreReplyCommentsFlow(): Flow<PagedResult<out ContentItem>> = flow<PagedResult<PostReply>> {
        // Once the server has reported the last page, later collections emit NO_MORE without
        // making a request.
        if (noMore) {
            emit(PagedResult(null, LoadState.NO_MORE))
            return@flow
        }

        // The ids are force-unwrapped, so collecting before loadSourceReplyComment throws, and the
        // catch below turns that into an ERROR result. The cursor is null for the first page.
        val result = postApi.fetchReplyComments(
            boardId!!,
            postId!!,
            rootId!!,
            sessionId,
            cursor
        )
        if (result.error.check()) {
            emit(PagedResult(null, LoadState.ERROR))
            return@flow
        }
        // The cursor and end flag advance only after a successful page, so a failed page is
        // requested again from the same cursor.
        cursor = result.data.cursor.nextCursor
        noMore = result.data.cursor.isNoMore
        emit(PagedResult(
            result.data.results?.filter { !it.isDeleted }?.onEach {
                it.boardId = boardId
                it.postId = postId
                it.parentId = rootId!!
                it.op = result.data.op
            }
        ))
    }.catch {
        emit(PagedResult(null, LoadState.ERROR))
    }

    fun loadSourceReplyComment(boardId: String, postId: String, rootId: String) {
        this.boardId = boardId
        this.postId = postId
        this.rootId = rootId

        launch {
            try {
                val result = postApi.fetchReplyDetail(boardId, postId, rootId)
                // On an API error the state is set to ERROR with no detail.
                if (result.error.check()) {
                    replyDetailState.value = DetailResult(null, LoadState.ERROR)
                    return@launch
                }
                // Parsing runs on the Default dispatcher before the detail is published, so
                // observers receive an already-parsed item.
                withContext(Dispatchers.Default) {
                    result.data.replyDetail.preParse()
                }

                replyDetail = result.data.replyDetail
                board = result.data.replyDetail.post.board
                countState.value = result.data.replyDetail.commentCount()
                replyDetailState.value = DetailResult(
                    result.data.replyDetail,
                    LoadState.SUCCESS
                )
            } catch (e: Throwable) {
                // Any exception, including one from preParse, is reported and logged, and
                // observers see ERROR with no detail.
                e.report()
                replyDetailState.value = DetailResult(null, LoadState.ERROR)
                Logger.logError(TAG, e)
            }
        }
    }
}
