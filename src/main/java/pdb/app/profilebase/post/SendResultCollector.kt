/*
 * Handles each state emitted by the share view model for a comment send or edit. Any state that is
 * not a CommentUpdate is treated as null. A successful result refreshes or replaces the comment in
 * the list. Other non-error results can reopen the input sheet in edit mode, wired to
 * SendResultHandler, which sends the edited text back to the view model.
 */
package pdb.app.profilebase.post

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.audios.AudioInfo
import pdb.app.repo.community.Feed
import pdb.app.wording.R
import unnamed.CommentUpdate
import unnamed.LoadState
import unnamed.SharePostCommentState

internal class SendResultCollector(
    private val fragment: PostCommentDetailFragment
) : FlowCollector<SharePostCommentState?> {
    override suspend fun emit(value: SharePostCommentState?) {
        onSendResult(value as? CommentUpdate)
    }

    private suspend fun onSendResult(result: CommentUpdate?) {
        // Runs before any check, so the sheet closes even for null or error results.
        fragment.commentInputSheet?.dismiss()
        if (result == null || result.state == LoadState.ERROR) {
            return
        }
        val comment = result.comment
        val position = result.position

        when (result.state) {
            LoadState.SUCCESS -> {
                if (fragment.isResumed) {
                    // While resumed, a comment with no referFeedId only redraws its row; one that
                    // has a referFeedId is swapped in. When not resumed, it is always swapped in.
                    if ((comment as Feed)
                        .referFeedId()
                        .isNullOrEmpty()
                    ) {
                        fragment.commentsAdapter
                            .notifyItemChanged(position)
                    } else {
                        fragment.commentsAdapter
                            .replaceEditedComment(comment)
                    }
                } else {
                    fragment.commentsAdapter
                        .replaceEditedComment(comment)
                }
            }
            else -> {
                // For any other non-error state, the edit sheet opens only while resumed and when
                // referFeedId is empty or "0"; a missing board id ends the handling.
                val referFeedId = (comment as Feed).referFeedId()
                if (fragment.isResumed &&
                    (referFeedId.isNullOrEmpty() || referFeedId == "0")
                ) {
                    val boardId = fragment.boardId ?: return
                    val info = SendInfo(
                        boardId,
                        fragment.postId,
                        comment.id(),
                        comment.content(),
                        isEdit = true,
                        images = (comment as Feed).postImages(),
                        audioMetadata = (comment as? Feed)?.audios()?.map {
                            // Each audio's URL string is parsed into a Uri and its duration is
                            // widened to a float for the sheet.
                            AudioInfo(Uri.parse(it.url), it.duration.toFloat(), it.metadata)
                        },
                        functionList = comment.functionList()
                    )
                    // The new sheet is stored on the fragment so a later emission's dismiss
                    // reaches it. Its result goes to a SendResultHandler bound to this comment and
                    // position.
                    fragment.commentInputSheet = (
                        BlockingCommentInputSheet
                            .create(
                                sendInfo = info,
                                enableReplyImages = true,
                                enableReplyAudio = (comment as Feed)
                                    .board()
                                    ?.canPostAudio == true,
                            )
                            .showInput(
                                hint = fragment
                                    .getString(R.string.reply_to_x, comment.authorUsername()),
                                fm = fragment.parentFragmentManager,
                                listener = SendResultHandler(
                                    fragment = fragment,
                                    comment = comment,
                                    position = position
                                )
                            )
                    )
                }
            }
        }
    }
}
