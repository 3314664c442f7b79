package unnamed

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.launch
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.common.UserContext
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.board.BoardFeedItem
import pdb.app.repo.common.VoteType
import pdb.app.repo.post.PostReply
import pdb.app.repo.user.UserId
import pdb.app.wording.R

/*
 * The events and states of the post and reply screens (votes, deletes, sends, edits).
 */

/** A post, or a reply under [postId] ([commentId]), was deleted. */
data class DeleteCommentEvent(
    override val boardId: String,
    override val postId: String,
    val referFeedId: String? = null,
    val commentId: String? = null,
    val position: Int = -1,
) : BaseEvent() {
    val sourceTag: String? get() = referFeedId
    fun commentId(): String? = commentId
    fun text(): String? = commentId
}

/** What the post screens share between them: a reply to edit or the result of its edit. */
interface SharePostCommentState

/**
 * A reply at [position] to edit ([state] NONE) or edited ([state] SUCCESS or ERROR); a negative
 * position is the screen's header item. ItemChange and CommentDealState name it too.
 */
data class CommentUpdate(
    val comment: ContentItem,
    val position: Int,
    val state: LoadState = LoadState.NONE,
) : SharePostCommentState, BaseEvent() {
    val item: ContentItem get() = comment
    val latestItem: ContentItem get() = comment
    val index: Int get() = position
    val loadState: LoadState get() = state
}

typealias ItemChange = CommentUpdate
typealias CommentDealState = CommentUpdate

/** What the comment input sheet sends: the text and ids in [info], the uploaded images and the audios' uploaded keys. */
data class SendResult(
    val info: SendInfo,
    val images: List<PostImage>? = null,
    val audio: List<String>? = info.audioMetadata?.map { it.metadata },
)

typealias CommentSendResult = SendResult

/**
 * The answer to a send: the reply the server made, or null when the send failed. A plain class, so
 * each answer is a new value of sendResults, a repeated failure too.
 */
class SendState(val info: SendInfo, val position: Int, val comment: PostReply?) {
    val sendInfo: SendInfo get() = info
    val boardId: String get() = info.fromId
}

/** A comment sent from the post screen (the send's answer). */
typealias CommentAddedEvent = SendState

/** A board as the post screens read it (name, cover, banned, image and audio rights). */
typealias BoardInfo = BoardFeedItem

/** The kind of a post or a reply, as reports and saves name it. */
typealias PostType = ContentType

/* VoteEvent and SavedEvent are in FeedEvents.kt. */

/** A short text toast. */
object Toaster {
    fun show(@StringRes textRes: Int) {
        AppToast.showSuccessToast(textRes)
    }
}

/** Blocking the author of a post or reply, after the user confirms. */
object BlockUtils {
    fun block(context: Context, comment: ContentItem, viewModel: ViewModel, repository: UserRepo) {
        val authorId = comment.authorUserId() ?: return
        ActionDialog(
            context,
            context.getString(R.string.common_block_user_alert_title),
            context.getString(R.string.common_block_user_alert_content)
        ) { v ->
            if (v.id == pdb.app.base.R.id.common_block) {
                viewModel.launch {
                    val result = repository.api.blockUser(UserContext.currentUserId, UserId(authorId))
                    if (!result.error.hasError()) {
                        blockedUserIds += authorId
                        AppToast.showSuccessToast(R.string.user_blocked_success)
                    }
                }
            }
        }.addActionArray(
            arrayOf(
                ActionDialog.Action(pdb.app.base.R.id.common_cancel, context.getString(R.string.common_cancel)),
                ActionDialog.Action(pdb.app.base.R.id.common_block, context.getString(R.string.common_block_user_alert_confirm)),
            )
        ).show()
    }
}

/** A detail (a reply with its post) and the state of its load. */
typealias DetailResult<T> = DataState<T>
