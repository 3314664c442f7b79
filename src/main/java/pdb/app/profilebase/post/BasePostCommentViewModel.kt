/*
 * Backs screens that show posts and their replies: voting, creating, editing and deleting
 * comments, following users, and each item's overflow menu. Network calls go through the lazily
 * built CommunityApi inside coroutines started with launch. Results leave by three paths: the
 * sendResults flow for new comments, updateState on shareModel for edits, and app-wide AppEvents
 * for votes, deletions and edits. Votes are optimistic: an event is posted before the request and
 * rolled back on failure, and each post or reply has one job, so a newer vote cancels the older
 * one. shareModel must be assigned before editComment is called.
 */
package pdb.app.profilebase.post

import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.R
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast
import pdb.app.base.toast.showWarningTextToast
import app.base.ui.popup.MenuPopup
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.Feed
import pdb.app.repo.post.PostReplyReqBody
import pdb.app.repo.user.UserProfile
import unnamed.ActionDialog
import unnamed.ActivityTracker
import unnamed.AppEvents
import unnamed.BlockUtils
import unnamed.BoardInfo
import unnamed.CommentUpdate
import unnamed.CommunityApi
import unnamed.ContentItem
import unnamed.ColorUtils
import unnamed.DeleteCommentEvent
import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.LogTag
import unnamed.PostApi
import unnamed.PostRemovedEvent
import unnamed.PostType
import unnamed.PostUtils
import unnamed.SendResult
import unnamed.SendState
import unnamed.ShareLinkBuilder
import unnamed.Toaster
import unnamed.UpdatePostBusEvent
import unnamed.UserRepo
import unnamed.VoteEvent

abstract class BasePostCommentViewModel : UserViewModel() {
    protected val api: CommunityApi by lazy { LanguageConstants.retrofit().create(CommunityApi::class.java) }
    protected val postApi: PostApi by lazy { LanguageConstants.retrofit().create(PostApi::class.java) }
    private val repository: UserRepo by lazy { UserRepo() }
    /**
     * Holds the outcome of the latest createComment. A SendState whose comment is null means the
     * reply failed; otherwise it carries the server's copy of the reply.
     */
    private val sendStateMutable = MutableStateFlow<SendState?>(null)
    val sendResults: StateFlow<SendState?> = sendStateMutable

    /**
     * Reply count shown by the screen. Here only increaseReplyCount changes it, but subclasses can
     * also write it through this protected field.
     */
    protected val countState = MutableStateFlow<Int>(0)
    val count: StateFlow<Int> = countState

    /**
     * pendingReplyId is the reply being answered inside the comment whose id is commentId.
     * setPendingReply sets the two together.
     */
    private var pendingReplyId: String? = null
    private var commentId: String? = null
    fun setPendingReply(id: String, replyItemId: String?) {
        commentId = id
        pendingReplyId = replyItemId
    }

    /**
     * Returns the pending reply id only for the comment it was set for; asking for any other
     * comment drops it for good. E.g. after setPendingReply("c1", "r9"), consumeReplyId("c1")
     * gives "r9" and keeps it. consumeReplyId("c2") gives null, and after that
     * consumeReplyId("c1") is null too.
     */
    fun consumeReplyId(id: String): String? {
        if (id != commentId) {
            pendingReplyId = null
        }
        return pendingReplyId
    }

    /**
     * Vote jobs keyed by the reply id, or by the post id when there is no reply. likeOP and
     * undoLikeOP share them.
     */
    private val commentJobs = mutableMapOf<String, Job>()

    /**
     * Casts a like or dislike on a post, or on a reply when replyId is set. It is an optimistic
     * update: the new vote state is broadcast first, then sent to the server.
     */
    fun likeOP(
        boardId: String,
        postId: String,
        replyId: String?,
        position: Int,
        voteType: VoteType = VoteType.likeVote()
    ) {
        // Like and undo share one job per voted post or reply, so a new vote of either kind
        // cancels the vote still in flight for that same target.
        commentJobs[replyId ?: postId]?.cancel()
        commentJobs[replyId ?: postId] = launch {
            require(voteType == VoteType.likeVote() || voteType == VoteType.dislikeVote())
            try {
                // Posted before the request so the list shows the vote at once. position lets
                // receivers find the row without searching.
                AppEvents.post(VoteEvent(replyId ?: postId, voteType, position, postId))

                // A null or empty replyId means the vote is on the post itself.
                val updatePostResp = if (replyId.isNullOrEmpty()) {
                    api.voteOnPost(boardId, postId, voteType)
                } else {
                    api.voteOnReply(boardId, postId, replyId, voteType)
                }
                // Only a like is rolled back: a failed like is posted as unlike. A failed dislike
                // falls to the else branch, and its state is posted again unchanged.
                if (voteType == VoteType.likeVote() && ErrorHandler.isError(updatePostResp.error)) {
                    AppEvents.post(VoteEvent(replyId ?: postId, VoteType.unlikeVote(), position, postId))
                } else {
                    AppEvents.post(VoteEvent(replyId ?: postId, voteType, position, postId))
                    // user follow post 提示只有在like 時彈出
                    if (voteType == VoteType.likeVote()) {
                        Toaster.show(pdb.app.wording.R.string.open_notification_by_like_alert_hint)
                    }
                }
            } catch (r: Throwable) {
                // When a newer vote on the same target cancels this job, the cancellation is
                // rethrown, so the superseded job neither rolls back nor reports an error.
                if (r is CancellationException) throw r
                LogTag.error(TAG, r)
                // As with server errors, only a like is reverted and reported; a thrown dislike is
                // only logged.
                if (voteType == VoteType.likeVote()) {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: postId,
                            VoteType.unlikeVote(),
                            position,
                            postId
                        )
                    )
                    ErrorHandler.report(r)
                }
            }
        }
    }
    //撤消like
    fun undoLikeOP(
            boardId: String,
            postId: String,
            replyId: String?,
            position: Int,
            currentVoteType: VoteType
    ) {
        // Removes the current vote, again optimistically: unlike is broadcast first, and
        // currentVoteType is what gets restored if the undo fails. Because it shares a key with
        // likeOP, a like tapped right after an undo cancels the undo.
        commentJobs[replyId ?: postId]?.cancel()
        commentJobs[replyId ?: postId] = launch {
            try {
                AppEvents.post(VoteEvent(replyId ?: postId, VoteType.unlikeVote(), position, postId))

                val updatePostResp = if (replyId.isNullOrEmpty()) {
                    api.undoVotePost(boardId, postId, VoteType.unlikeVote())
                } else {
                    api.undoVoteReply(boardId, postId, replyId, VoteType.unlikeVote())
                }
                // Only an undo of a like is restored on error. When undoing a dislike fails,
                // unlike is still posted.
                if (currentVoteType == VoteType.likeVote() && ErrorHandler.isError(updatePostResp.error)) {
                    //撤消like失敗 還原到點like狀態
                    AppEvents.post(VoteEvent(replyId ?: postId, currentVoteType, position, postId))
                }else{
                    AppEvents.post(VoteEvent(replyId ?: postId, VoteType.unlikeVote(), position, postId))
                }
            } catch (r: Throwable) {
                // Cancellation by a newer vote passes through untouched.
                if (r is CancellationException) throw r
                LogTag.error(TAG, r)
                if (currentVoteType == VoteType.likeVote()) {
                    AppEvents.post(
                            VoteEvent(
                                    replyId ?: postId,
                                    currentVoteType,
                                    position,
                                    postId
                            )
                    )
                    ErrorHandler.report(r)
                }
            }
        }
    }

    /**
     * Deletes a single reply or a whole post, depending on comment.isReply(). The comment must
     * also be a Feed; a failed cast is caught and reported like a network error. A server error
     * ends silently, with no event.
     */
    fun delete(comment: ContentItem, position: Int?) {
        launch {
            try {
                val post = comment as Feed
                val commentIsReply = comment.isReply()
                if (commentIsReply) {
                    val realCommentId = comment.id()
                    // A reply is addressed by its board, its parent post and its own id.
                    val resp = api.deleteReply(post.boardId(), post.postId(), realCommentId)
                    if (ErrorHandler.isError(resp.error)) {
                        return@launch
                    }
                    // Receivers get the parent post and referFeedId so they can remove the reply
                    // from the right thread. A missing position becomes -1.
                    AppEvents.post(
                        DeleteCommentEvent(
                            post.boardId(),
                            post.postId(),
                            post.referFeedId(),
                            realCommentId,
                            position ?: -1
                        )
                    )
                } else {
                    // A top-level post is deleted by its board and its own id.
                    val resp = api.deletePost(post.boardId(), comment.id())
                    if (ErrorHandler.isError(resp.error)) {
                        return@launch
                    }
                    AppEvents.post(
                        DeleteCommentEvent(
                            post.boardId(),
                            comment.id(),
                            position = position ?: -1
                        )
                    )
                    // Besides the comment-level event, PostRemovedEvent lets other screens drop
                    // the post by its id.
                    AppEvents.post(PostRemovedEvent(comment.id()))
                }
            } catch (r: Throwable) {
                LogTag.error(TAG, r)
                ErrorHandler.report(r)
            }
        }
    }

    /**
     * Sends a new reply to post info.resourceId on board info.fromId and reports the outcome on
     * sendResults; the comment is null on failure.
     */
    fun createComment(sendResult: SendResult, position: Int = -1) {
        launch {
            val info = sendResult.info
            try {
                // A null replyId is sent as "0". A null content throws inside the try and is
                // reported as a failed send.
                val resp = api.createReply(
                    info.fromId, info.resourceId,
                    PostReplyReqBody(
                        info.replyId ?: "0",
                        requireNotNull(info.content),
                        sendResult.images?.mapNotNull { it.url },
                        sendResult.audio
                    )
                )
                if (ErrorHandler.isError(resp.error)) {
                    sendStateMutable.value = SendState(info, position, null)
                    return@launch
                }
                val realComment = resp.data.postReply
                // The returned reply is stamped with the board, the post and the replied-to user
                // from the send info, so the list can show it without reloading.
                val sendComment = realComment.copy(
                    boardId = info.fromId, postId = info.resourceId,
                    replyUserId = info.replyToIdInfo?.id, replyUsername = info.replyToIdInfo?.username
                )
                sendStateMutable.value = SendState(info, position, sendComment)
                // Clears the pending reply pair once the reply is posted. Afterwards
                // consumeReplyId returns null for any non-empty comment id.
                setPendingReply("", "")
            } catch (c: Throwable) {
                ErrorHandler.report(c)
                sendStateMutable.value = SendState(info, position, null)
                LogTag.error(TAG, c)
            }
        }
    }

    /**
     * Adds by to the reply count; a negative by lowers it.
     */
    fun increaseReplyCount(by: Int = 1) {
        countState.value += by
    }

    /**
     * Edits an existing reply's text, images and audio. It then updates the item in place and
     * signals the result through shareModel and AppEvents.
     */
    fun editComment(comment: ContentItem, sendResult: SendResult, position: Int) {
        // Checked before launching, so a missing shareModel throws at the call site rather than
        // inside the coroutine.
        val model = requireNotNull(shareModel)
        launch {
            try {
                val c = comment as Feed
                val content = requireNotNull(sendResult.info.content)
                val boardId = requireNotNull(c.boardId())
                val postId = requireNotNull(c.postId())
                // Unlike createComment, a missing audio list is sent as an empty list here.
                val resp = api.editReply(
                    boardId, postId, comment.id(),
                    PostReplyReqBody(
                        comment.id(),
                        content,
                        sendResult.images?.mapNotNull { it.url },
                        sendResult.audio ?: emptyList()
                    )
                )
                if (ErrorHandler.isError(resp.error)) {
                    model.updateState(CommentUpdate(comment, position, LoadState.ERROR))
                    return@launch
                }
                // Board and post ids are copied from the local item onto the server reply before
                // they are read back from it.
                val sh = resp.data.postReply.copy(boardId = c.boardId(), postId = c.postId())
                // Writes the new content, images and audio into the shown Feed, so the row
                // reflects the edit without a reload.
                c.updateTitleContent(
                    UpdatePostBusEvent(
                        sh.boardId(),
                        postId = sh.postId(),
                        content = content,
                        postImages = sh.postImages(),
                        audios = resp.data.postReply.audios
                    )
                )
                // The shared model tells the editing screen; the AppEvents copy reaches other
                // listeners, such as the parent comment.
                model.updateState(CommentUpdate(comment, position, LoadState.SUCCESS))
                //父評論 更新
                AppEvents.post(CommentUpdate(comment, position, LoadState.SUCCESS))
            } catch (t: Throwable) {
                // Any throw, including a failed cast or requireNotNull, shows a generic error
                // toast and marks the edit as failed.
                AppToast.showErrorToast()
                model.updateState(CommentUpdate(comment, position, LoadState.ERROR))
                LogTag.error(TAG, t)
            }
        }
    }

    /**
     * Toggles following of item through UserRepo. The notification hint is shown only when the
     * result is "following".
     */
    fun dealUserFollowState(myUid:String,  item: UserProfile, position:Int = -1) {
        launch {
            if (repository.dealUserFollowState(myUid,  item,position) == "following") {
                Toaster.show(pdb.app.wording.R.string.open_notification_by_follow_alert_hint)
            }
        }
    }

    /**
     * Shared with the comment screens. editComment requires it, and the menu's reply-edit action
     * does nothing while it is null.
     */
    var shareModel: SharePostCommentViewModel? = null

    /**
     * Opens the overflow menu anchored to moreView and runs the chosen action.
     * PostUtils.buildMenuItems decides which items appear, based on the comment, the user and the
     * flags.
     */
    fun moreAction(
        fragmentManager: FragmentManager,
        comment: ContentItem,
        moreView: View,
        position: Int? = null,
        hideCollect: Boolean = false,
        boardInfo: BoardInfo? = null,
        interactEnable: Boolean = true,
        currentUserIsAdmin: Boolean? = null,
        opUid: String? = null,
        aiFriendModel: AIFriendAPIModel? = null

    ) {
        val context = moreView.context
        val menu = MenuPopup(context)
        // Edit needs interaction, an admin may delete, and the post's OP with AI replies on may
        // disband them.
        val isPostOP = (opUid ?: comment.opUid()) == UserContext.currentUserId
        // Reads the currently cached user info; when none is loaded, false is passed for the
        // AI-disband flag.
        val isMyEnableAIReplies = UserContext.requireContext.userInfoFlow().value?.enableAIReply ?: false
        menu.showMenus(
            PostUtils.buildMenuItems(
                comment,
                context,
                userContext.getUserId(),
                !interactEnable,
                false,
                hideCollect,
                false,
                null,
                currentUserIsAdmin == true,
                isPostOP && isMyEnableAIReplies
            ),
            listener = { it ->
                when (it.id) {
                    // The report type follows isReply, so the rules sheet targets the right kind
                    // of content.
                    R.id.common_report -> {
                        ReportRulesPickerSheet.show(
                            fragmentManager,
                            if (comment.isReply()) PostType.POST_REPLY else PostType.POST,
                            comment.id()
                        )
                        // The analytics call needs Feed fields, so this branch casts comment to
                        // Feed. A missing board name is logged as empty.
                        val post = comment as Feed
                        Track.logCommunityReport(
                            post.boardId(),
                            post.boardName() ?: ""
                        )
                    }
                    R.id.common_share -> {
                        val post = comment as Feed
                        val activity = ActivityTracker.currentActivity()
                        // The share sheet needs a FragmentActivity's fragment manager; otherwise
                        // the link is shared as plain text.
                        if (activity is FragmentActivity) {
                            ShareToSheet.show(
                                activity.supportFragmentManager,
                                title = "",
                                url = ShareLinkBuilder.sharePost(
                                    post.postId(),
                                    post.boardId()
                                ),
                                extra = "Post",
                                lifecycle = moreView.findViewTreeLifecycleOwner()?.lifecycle
                            )
                        } else {
                            ShareLinkBuilder.shareText(
                                context,
                                ShareLinkBuilder.sharePost(post.postId(), post.boardId()),
                                moreView.findViewTreeLifecycleOwner()?.lifecycle,
                                "Post"
                            )
                        }
                        Track.logCommunityShare(
                            post.boardId(),
                            post.boardName() ?: ""
                        )
                    }
                    R.id.common_edit -> {
                        // A banned board blocks editing with a warning toast before anything else
                        // is checked.
                        if (boardInfo?.isBanned() == true) {
                            val toast = context.getString(pdb.app.wording.R.string.board_can_not_reply_of_banned)
                            AppToast.showWarningTextToast(toast)
                        } else {
                            // Replies are edited inline: the screen observing shareModel opens the
                            // editor for this item.
                            if (comment.isReply()) {
                                shareModel?.updateState(
                                    CommentUpdate(
                                        comment,
                                        position ?: -1
                                    )
                                )
                            } else {
                                val post = comment as Feed
                                // The board name falls back from boardInfo to the post's own name,
                                // then to an empty string. The cover also prefers boardInfo.
                                val boardCoverInfo = BasicCoverNameInfo(
                                    post.boardId(),
                                    boardInfo?.name()
                                        ?: post.boardName() ?: "",
                                    boardInfo?.coverUrl() ?: post.boardCoverUrl()

                                )
                                // Posts are edited on a separate screen. Each list is copied into
                                // an ArrayList<Parcelable> for the route and stays null when the
                                // post has none.
                                Router.toUpdatePost(
                                    boardCoverInfo,
                                    id = post.id(),
                                    title = post.title(),
                                    content = post.content(),
                                    imgList = post.postImages()?.let { ArrayList<Parcelable>(it) },
                                    audioList = post.audios()?.let { ArrayList<Parcelable>(it) },
                                    canPostImages = boardInfo?.canPostImage ?: false,
                                    functions = comment.functionList()
                                        ?.let { ArrayList<Parcelable>(it) }
                                )
                            }
                        }
                    }
                    R.id.common_delete -> {
                        // Deleting needs confirmation. The dialog callback calls delete only for
                        // the delete action, so cancel just closes the dialog.
                        val dialog = ActionDialog(
                            context,
                            context.getString(pdb.app.wording.R.string.alert_prceed_deleted),
                            context.getString(pdb.app.wording.R.string.alert_proceed_delete_content)
                        ) { v ->
                            if (v.id == R.id.common_delete) {
                                delete(comment, position)
                            }
                        }
                        // The delete action is tinted with the error color.
                        dialog.addActionArray(
                            arrayOf(
                                ActionDialog.Action(R.id.common_cancel, context.getString(pdb.app.wording.R.string.common_cancel)),
                                ActionDialog.Action(
                                    R.id.common_delete,
                                    context.getString(pdb.app.wording.R.string.common_delete),
                                    ColorUtils.resolveColor(
                                        context,
                                        R.color.sematic_error
                                    )
                                )
                            )
                        ).show()
                    }
                    R.id.common_save -> {
                        val post = comment as Feed

                        // The collection picker gets the user's id and the item's postId, with the
                        // post type.
                        PickCollectionFolderSheet.show(
                            fragmentManager,
                            PickCollectionArgs(
                                userContext.getUserId(),
                                PostType.POST.text,
                                post.postId()
                            )
                        )
                        Track.logCommunitySave(
                            post.boardId(),
                            post.boardName() ?: ""
                        )
                    }
                    R.id.common_block -> {
                        // Blocking is handed to BlockUtils along with this view model and the
                        // repository.
                        BlockUtils.block(context, comment, this, repository)
                    }
                    R.id.common_unpin -> {
                    }
                    R.id.common_pin -> {
                    }
                    R.id.aiRepliesWhatIsIt ->{
                        // The link comes from remote config when present; otherwise a built-in
                        // fallback is used.
                        val url = UserContext.requireContext.getConfigsFlow().value.urlConfig?.communityAIWikiLink
                            ?: "https://wiki.example/books/dictionary-faq/page/ai-friends"
                        Router.tryRoute(url)
                    }
                    // Opens the creator's profile only when the author is an AI friend with a
                    // known creator; otherwise nothing happens.
                    R.id.aiRepliesVisitAI ->{
                        (comment.author() as? AIFriendBean)?.creator?.let { creator ->
                            Router.toUser(creator.id)
                        }
                    }
                    R.id.aiRepliesDisband -> {
                        // Turns AI replies off for the current user. The callback's flag is
                        // written into the cached user info, which the next menu reads for
                        // isMyEnableAIReplies.
                        aiFriendModel?.let { mode ->
                            mode.enableAIReplies(UserContext.currentUserId, false, { isEnabled ->
                                userContext.updateUserInfo {
                                    copy(enableAIReply = isEnabled)
                                }
                            })

                        }
                    }
                }
            },
        ).showAnchored(moreView)
    }
}
