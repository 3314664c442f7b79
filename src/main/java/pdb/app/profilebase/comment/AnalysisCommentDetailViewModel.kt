/*
 * Loads one analysis reply by its profile, analysis and reply ids, publishes it through a state
 * flow, and pages through that reply's own replies. loadSourceReplyComment must run first: it
 * stores the three ids that the paging flow reads, sets loading and then success or error on the
 * state, keeps the reply for vote updates, and copies its comment count into replyCountState. It
 * also subscribes to app events, so a vote event for the same reply id changes the kept reply and
 * emits it again with a fresh timestamp. loadMoreReplyCommentsFlow keeps nextCursor and noMore
 * across calls, so each collection fetches the page after the last successful one.
 */
package pdb.app.profilebase.comment

import androidx.lifecycle.launch
import pdb.app.base.ui.PagedResult
import pdb.app.repo.analysis.AnalysisReplyDetailData
import pdb.app.repo.analysis.ReplyResult
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.DataState
import kotlinx.coroutines.flow.Flow
import unnamed.LoadState
import unnamed.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.RandomStrings
import unnamed.VoteEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import unnamed.hasError
import unnamed.reportError
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess

/**
 * 分析评论详情 ViewModel
 * 
 * 实现要点：
 * 1. 分页管理
 * 2. 数据状态管理
 * 3. 事件订阅处理
 * 4. 错误处理和日志记录
 * 5. 数据更新和广播
 * 6. 回复分页实现
 */
class AnalysisCommentDetailViewModel : BaseCommentViewModel() {
    // 标签
    private val tag = RandomStrings.randomString(5)

    // profileId
    private var profileId: String? = null
    // 分析ID
    private var analysisId: String? = null
    // 评论ID
    private var replyId: String? = null
    // 分页游标
    private var nextCursor: String? = null
    // 是否无更多数据
    private var noMore = false

    /**
     * Set only after a successful fetch, so vote events that arrive before the reply loads change
     * nothing.
     */
    private var replyDetail: AnalysisReplyDetailData? = null

    // 数据状态
    private val mutableState = MutableStateFlow(DataState<ContentItem>())
    val state: StateFlow<DataState<ContentItem>> get() = mutableState

    // 加载更多回复
    fun loadMoreReplyCommentsFlow(): Flow<PagedResult<out ContentItem>> {
        // Each collection makes at most one fetch; a repository error and any thrown exception,
        // the null assertions below included, both end in the same ERROR result, so collectors
        // never see an exception.
        return flow<PagedResult<ReplyResult>> {
            // 如果没有更多数据
            if (noMore) {
                // 发送无更多数据状态
                return@flow emit(
                    PagedResult(
                        null,
                        LoadState.NO_MORE
                    )
                )
            }

            // These ids are set only by loadSourceReplyComment; if they are still null, the
            // assertion throws and the catch below turns it into ERROR.
            val currentProfileId = profileId!!
            val currentAnalysisId = analysisId!!
            val currentReplyId = replyId!!

            // 获取回复
            val result = commentRepository.fetchRepliesOfReply(
                currentProfileId,
                currentAnalysisId,
                currentReplyId,
                tag,
                nextCursor
            )

            // 如果有错误
            if (result.error.hasError()) {
                // 发送错误状态
                return@flow emit(PagedResult(null, LoadState.ERROR))
            }

            // 分页游标
            nextCursor = result.data.cursor.nextCursor
            // The cursor moves only after a successful page, so a retry after an error asks for
            // the same page again; once noMore is true, later calls emit NO_MORE without fetching.
            noMore = result.data.cursor.isNoMore

            // 获取回复列表
            val replies = mutableListOf<ReplyResult>()

            // Deleted replies are dropped, so a page can hold fewer items than the server
            // returned, or none, while noMore is still false.
            result.data.results.filterNot {
                it.isDeleted
            }.forEach {
                // Each kept reply gets the current ids, a fixed alignDp of 42 and the op author's
                // id, which is null when the response has no op.
                it.analysisId = currentAnalysisId
                it.profileId = currentProfileId
                it.alignDp = 42
                it.opUid = result.data.op?.author?.id
                replies += it
            }

            emit(PagedResult(replies))
        }.catch {
            // 发送错误状态
            emit(PagedResult(null, LoadState.ERROR))
        }
    }

    // 加载回复
    fun loadSourceReplyComment(profileId: String, analysisId: String, replyId: String) {
        // profileId
        this.profileId = profileId

        // 分析ID
        this.analysisId = analysisId

        // 评论ID
        this.replyId = replyId

        // 加载数据
        launch {
            // A failed result only sets the error state, while a thrown exception also sets the
            // error state and is reported and logged.
            try {
                // 设置加载状态
                mutableState.setLoading()

                // 获取回复数据
                val result = commentRepository.fetchReplyData(
                    profileId,
                    analysisId,
                    replyId
                )

                // 如果有错误
                if (result.error.hasError()) {
                    // 发送错误状态
                    mutableState.setError()

                    // 退出加载
                    return@launch
                }

                // 获取回复
                val reply = result.data.analysisReply

                // 更新回复数量
                replyCountState.value = reply.commentCount

                // 发送成功状态
                mutableState.setSuccess(reply)

                // 更新回复
                replyDetail = reply
            } catch (e: Throwable) {
                // 发送错误状态
                mutableState.setError()

                // 错误上报
                e.reportError()

                // 记录日志
                Logger.e(TAG, e)
            }
        }

        // 订阅事件
        launch {
            // 订阅点赞事件
            AppEvents.subscribe {
                // 如果是同一个回复
                if (it is VoteEvent && it.replyId == replyId) {
                    // Uses the reply captured from the last successful load; the check on replyId
                    // compares against this call's argument.
                    val detail = replyDetail ?: return@subscribe

                    // 更新点赞
                    detail.updateVote(it.vote)

                    // 发送更新后的状态
                    mutableState.value = DataState(
                        detail,
                        timestamp = System.currentTimeMillis()
                    )
                }
            }
        }
    }
}
