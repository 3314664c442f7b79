/*
 * Handles the actions a user can take on comments and their replies: a popup menu (save, block,
 * pin, report, share, edit, delete), like and unlike votes, sending replies, editing, deleting and
 * follow changes. Each network call runs in a coroutine started with launch and goes through
 * AnalysisRepo or UserRepo. Results come back through StateFlows for send results, reply count and
 * edit state, or as events posted on AppEvents. Votes post an optimistic VoteEvent first and a
 * corrective one if the request fails. A per-comment job map cancels an earlier vote request when
 * a new vote on the same comment starts.
 */
package pdb.app.profilebase.comment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.launch
import pdb.app.base.R
import pdb.app.base.router.Router
import app.base.ui.popup.MenuPopup
import pdb.app.common.UserViewModel
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.common.VoteType
import pdb.app.repo.user.UserProfile
import unnamed.ActionDialog
import unnamed.ActivityTracker
import unnamed.AnalysisRepo
import unnamed.AnalysisType
import unnamed.AppEvents
import unnamed.BlockUtils
import unnamed.ColorUtils
import unnamed.CommentDealState
import unnamed.CommentEditData
import unnamed.ContentItem
import unnamed.CreateCommentEvent
import unnamed.DeleteCommentEvent
import unnamed.ErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import unnamed.LoadState
import unnamed.LogTag
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PostUtils
import unnamed.SendResult
import unnamed.ShareLinkBuilder
import kotlinx.coroutines.flow.StateFlow
import unnamed.ToastUtils
import unnamed.UserRepo
import unnamed.VoteEvent

abstract class BaseCommentViewModel : UserViewModel() {
    /**
     * Public repository for the analysis and reply requests used below; UserRepo is only created
     * lazily on the first block or follow action.
     */
    val commentRepository = AnalysisRepo()
    private val commentApi by lazy { UserRepo() }

    /**
     * Holds the latest reply-send outcome and stays null until createComment first finishes; a
     * null reply inside the event marks a failed send.
     */
    private val sendResultState = MutableStateFlow<CreateCommentEvent?>(null)
    val sendResultFlow: StateFlow<CreateCommentEvent?> = sendResultState

    /**
     * Exposed mutable so callers can also reset the count; increaseReplyCount adds to whatever
     * value is current.
     */
    val replyCountState = MutableStateFlow(0)
    val replyCountFlow: StateFlow<Int> = replyCountState

    /**
     * Set to a CommentDealState without a load state when a reply is chosen for editing, then to
     * SUCCESS or ERROR by editComment.
     */
    private val dealState = MutableStateFlow<CommentDealState?>(null)
    val dealStateFlow: StateFlow<CommentDealState?> = dealState

    /**
     * Hook called after a comment object is changed in place, currently only after a pin change;
     * subclasses override it to refresh their views.
     */
    open fun onCommentUpdated(comment: ContentItem) {

    }

    /**
     * Reads then writes the current value, e.g. 3 with the default count becomes 4; a negative
     * count lowers it.
     */
    fun increaseReplyCount(count: Int = 1) {
        val last = replyCountState.value
        replyCountState.value = last + count
    }

    /**
     * Builds the menu from the comment and the signed-in user id, shows it anchored to moreView,
     * and maps each clicked item id to an action. The popup's own context is used for strings,
     * dialogs and plain-text sharing.
     */
    fun moreAction(
        fragmentManager: FragmentManager,
        comment: ContentItem,
        moreView: View,
        position: Int,
        isSelf: Boolean = false,
        isPinned: Boolean = false,
        showReport: Boolean = true,
        isFollowing: Boolean? = null,
    ) {
        val context = moreView.context

        MenuPopup(context).showMenus(
            PostUtils.buildMenuItems(
                comment,
                context,
                this@BaseCommentViewModel.userContext.getUserId(),
                isSelf,
                isPinned,
                false,
                showReport,
                isFollowing,
                false,
                false,
            )
        ) { v ->
            when (v.id) {
                // return@showMenus ends only this click; with a null sourceId nothing opens, and
                // with a null profile id or name the sheet still opens but the save is not
                // tracked.
                R.id.common_save -> {
                    PickCollectionFolderSheet.show(
                        fragmentManager,
                        PickCollectionArgs(
                            userContext.getUserId(),
                            AnalysisType.ANALYSIS.text,
                            comment.sourceId() ?: return@showMenus
                        )
                    )
                    Track.logPersonalitySave(
                        comment.profileId() ?: return@showMenus,
                        comment.profileName() ?: return@showMenus
                    )
                }
                // Blocking is handed to BlockUtils together with this view model and the UserRepo
                // instance.
                R.id.common_block -> {
                    BlockUtils.block(
                        context,
                        comment,
                        this@BaseCommentViewModel,
                        commentApi
                    )
                }
                // Unpin and pin share pinAction; only the flag passed differs.
                R.id.common_unpin -> {
                    pinAction(false, comment)
                }

                R.id.common_pin -> {
                    pinAction(true, comment)
                }

                // Replies and top-level comments are reported under different AnalysisType values,
                // always with the comment's own id.
                R.id.common_report -> {
                    ReportRulesPickerSheet.show(
                        fragmentManager,
                        if (comment.isReply()) {
                            AnalysisType.ANALYSIS_REPLY
                        } else {
                            AnalysisType.ANALYSIS
                        },
                        comment.id(),
                    )
                    // As with save, the report sheet is already shown when a missing profile id or
                    // name skips the tracking call.
                    Track.logPersonalityReport(
                        comment.profileId() ?: return@showMenus,
                        comment.profileName() ?: return@showMenus
                    )
                }

                // Sharing prefers the share sheet of the tracked current activity; when no
                // FragmentActivity is current, the elvis branch shares the same link as plain
                // text.
                R.id.common_share -> {
                    val ctx = ActivityTracker.current() as? FragmentActivity
                    ctx?.let {
                        val fm = it.supportFragmentManager
                        ShareToSheet.show(
                            fm,
                            "",
                            ShareLinkBuilder.shareComment(
                                comment.sourceId() ?: return@showMenus,
                                comment.profileId() ?: return@showMenus
                            ),
                            "Analysis",
                            moreView.findViewTreeLifecycleOwner()?.lifecycle,
                        )
                    } ?: ShareLinkBuilder.shareText(
                        context,
                        ShareLinkBuilder.shareComment(
                            comment.sourceId() ?: return@showMenus,
                            comment.profileId() ?: return@showMenus
                        ),
                        moreView.findViewTreeLifecycleOwner()?.lifecycle,
                        "Analysis"
                    )
                }
                // requireNotNull throws if the comment has no profile id, before sourceId is
                // checked.
                R.id.common_edit -> {
                    val toEditUid = requireNotNull(comment.profileId())
                    val toEditId = comment.sourceId() ?: return@showMenus
                    // Replies are edited in place: publishing a deal state lets the observer open
                    // the editor, which later calls editComment. Top-level comments are routed to
                    // a separate edit screen with their current content.
                    if (comment.isReply()) {
                        dealState.value = CommentDealState(comment, position)
                    } else {
                        Router.toEditAnalysis(toEditUid, toEditId, comment.content())
                    }
                }
                // Deletion needs confirmation; the dialog listener receives every action button
                // and only the delete button's id starts delete.
                R.id.common_delete -> {
                    val title = context.getString(pdb.app.wording.R.string.alert_prceed_deleted)
                    val msg = context.getString(pdb.app.wording.R.string.alert_proceed_delete_content)
                    val listener = View.OnClickListener {
                        if (it.id == R.id.common_delete) {
                            delete(comment, position)
                        }
                    }
                    ActionDialog(
                        context,
                        title,
                        msg,
                        listener = listener
                    ).addActionArray(
                        arrayOf(
                            ActionDialog.Action(
                                id = R.id.common_cancel,
                                text = context.getString(pdb.app.wording.R.string.common_cancel)
                            ),
                            ActionDialog.Action(
                                id = R.id.common_delete,
                                text = context.getString(pdb.app.wording.R.string.common_delete),
                                color = ColorUtils.colorOf(context, R.color.sematic_error)
                            ),
                        )
                    ).show()
                }
            }
        }.showAnchored(moreView)
    }

    /**
     * Unpinning calls revokeComment and pinning calls cancelVote, both with the comment's profile
     * id and source id; a null sourceId makes the call a no-op, a null profile id throws.
     */
    private fun pinAction(doPin: Boolean, comment: ContentItem) {
        val toPinUid = requireNotNull(comment.profileId())
        val toPinId = comment.sourceId() ?: return
        launch {
            val resp = if (!doPin) {
                commentRepository.revokeComment(
                    toPinUid,
                    toPinId,
                )
            } else {
                commentRepository.cancelVote(
                    toPinUid,
                    toPinId,
                )
            }
            // Once the request returns, its error is passed to ErrorHandler.handle, then the local
            // pin flag is updated and the hook is called.
            ErrorHandler.handle(resp.error, false)
            comment.updatePin(doPin)
            this@BaseCommentViewModel.onCommentUpdated(comment)
        }.invokeOnCompletion {
            if (it != null) {
                ErrorHandler.report(it)
            }
        }
    }

    /**
     * Starts a like or dislike request on an analysis, or on a reply when replyId is given. The UI
     * is updated first by posting a VoteEvent, keyed by replyId or else analysisId, with the
     * comment's position.
     */
    fun likeOP(
        profileId: String,
        analysisId: String,
        replyId: String?,
        position: Int,
        voteType: VoteType = VoteType.likeVote()
    ) {
        // likeOP and undoLikeOP share one job per voted comment, so a new vote tap cancels the
        // request still running from the previous one on the same comment.
        currentJobs[replyId ?: analysisId]?.cancel()
        currentJobs[replyId ?: analysisId] = launch {
            // Any other vote type fails this check inside the coroutine, and the catch block below
            // only logs it.
            require(voteType == VoteType.likeVote() || voteType == VoteType.dislikeVote())
            try {
                val eventData = VoteEvent(
                    replyId ?: analysisId,
                    voteType,
                    position,
                    analysisId
                )
                AppEvents.post(eventData)
                // An empty replyId counts as absent here, so the vote goes to the analysis itself.
                val resp = if (replyId.isNullOrEmpty()) {
                    commentRepository.voteAnalysis(
                        profileId,
                        analysisId,
                        voteType
                    )
                } else {
                    commentRepository.voteReplyAnalysis(
                        profileId,
                        analysisId,
                        replyId,
                        voteType
                    )
                }
                // A failed like is rolled back by posting unlikeVote. Example: liking reply r1
                // posts like(r1) at once and, on an error response, unlike(r1).
                if (voteType == VoteType.likeVote() && ErrorHandler.hasError(resp.error)) {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            VoteType.unlikeVote(),
                            position,
                            analysisId
                        )
                    )
                } else {
                    // Success, or a failed dislike, posts the requested type again so observers of
                    // the analysis get the final state.
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            voteType, // notify new type to analysis
                            position,
                            analysisId
                        )
                    )
                    if (voteType == VoteType.likeVote()) {
                        ToastUtils.show(pdb.app.wording.R.string.open_notification_by_like_alert_hint)
                    }
                }
            } catch (e: Throwable) {
                // Rethrowing cancellation skips the rollback: the newer vote that cancelled this
                // job has already posted its own state.
                if (e is CancellationException) throw e
                LogTag.error(TAG, e)
                if (voteType == VoteType.likeVote()) {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            VoteType.unlikeVote(),
                            position,
                            analysisId
                        )
                    )
                    ErrorHandler.report(e)
                }
            }
        }
    }

    /**
     * Removes the user's vote. The item is shown as unvoted first, and currentVoteType is the vote
     * it had before, used to restore it when the request fails.
     */
    fun undoLikeOP(
        profileId: String,
        analysisId: String,
        replyId: String?,
        position: Int,
        currentVoteType: VoteType
    ) {
        currentJobs[replyId ?: analysisId]?.cancel()
        currentJobs[replyId ?: analysisId] = launch {
            try {
                AppEvents.post(
                    VoteEvent(
                        replyId ?: analysisId,
                        VoteType.unlikeVote(),
                        position,
                        analysisId
                    )
                )
                // Replies go through changeReplyVote and analyses through changeVote, both with
                // unlikeVote.
                val resp = if (replyId.isNullOrEmpty()) {
                    commentRepository.changeVote(profileId, analysisId, VoteType.unlikeVote())
                } else {
                    commentRepository.changeReplyVote(
                        profileId,
                        analysisId,
                        replyId,
                        VoteType.unlikeVote()
                    )
                }
                // Only a previous like is restored on an error response; e.g. undoing a dislike
                // that fails still posts unlike.
                if (currentVoteType == VoteType.likeVote() && ErrorHandler.hasError(resp.error)) {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            currentVoteType,
                            position,
                            analysisId
                        )
                    )
                } else {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            VoteType.unlikeVote(),
                            position,
                            analysisId
                        )
                    )
                }
            } catch (e: Throwable) {
                // A cancelled job does not restore the old vote, because the next vote request now
                // owns the item's state.
                if (e is CancellationException) throw e
                if (currentVoteType == VoteType.likeVote()) {
                    AppEvents.post(
                        VoteEvent(
                            replyId ?: analysisId,
                            currentVoteType,
                            position,
                            analysisId
                        )
                    )
                }
                LogTag.error(TAG, e)
            }
        }
        // Registered after launch on the same job, so it also sees this job's cancellation by a
        // later vote tap on the same comment.
        currentJobs[replyId ?: analysisId]?.invokeOnCompletion {
            if (it != null) {
                ErrorHandler.report(it)
            }
        }
    }

    /**
     * Maps a comment key (replyId or else analysisId) to its running vote job; entries are
     * replaced rather than removed when a job ends.
     */
    private val currentJobs = mutableMapOf<String, Job>()
    /**
     * pendingId and pendingAnalysisId form a pair that ties a target id to the analysis id it
     * belongs to.
     */
    private var pendingId: String? = null
    private var pendingAnalysisId: String? = null

    /**
     * Both values are overwritten together; the analysis id may be null.
     */
    fun setPendingIds(id: String, analysisId: String?) {
        this.pendingAnalysisId = analysisId
        this.pendingId = id
    }

    /**
     * Returns the stored analysis id only for the matching id; any other id clears it. Example:
     * after setPendingIds("r1", "a1"), take("r1") gives "a1", take("r2") gives null, and a later
     * take("r1") also gives null.
     */
    fun takePendingAnalysisId(id: String): String? {
        if (id != pendingId) {
            pendingAnalysisId = null
        }
        return pendingAnalysisId
    }

    /**
     * Sends a reply and publishes the result on sendResultFlow together with the list position the
     * caller passed (-1 by default).
     */
    fun createComment(sendResult: SendResult, position: Int = -1) {
        launch {
            val data = sendResult.info
            try {
                // requireNotNull throws for missing content, and the catch below turns that into a
                // failed-send event.
                val resp = commentRepository.fetchReplyAnalysis(
                    data.fromId,
                    data.resourceId,
                    data.replyId.orEmpty(),
                    requireNotNull(data.content)
                )
                // An error response publishes the event with a null reply and leaves the pending
                // ids untouched.
                if (ErrorHandler.hasError(resp.error)) {
                    sendResultState.value =
                        CreateCommentEvent(data, position, null)
                    return@launch
                }
                // The returned reply is given its parent (the replied-to reply, else the data's
                // parentId), owner profile and analysis id from the send data before it is copied.
                resp.data.analysisReply.parentId = data.replyId ?: data.parentId
                resp.data.analysisReply.profileId = data.fromId
                resp.data.analysisReply.analysisId = data.resourceId
                // The copy sets alignDp and then the display cell type and the replied-to user's
                // id and name, which stay null when no reply target was given.
                val corrected = resp.data.analysisReply.copy(
                    alignDp = 42
                ).apply {
                    viewCellType = 1
                    replyToUid = data.replyToIdInfo?.id
                    replyToUsername = data.replyToIdInfo?.username
                }

                sendResultState.value = CreateCommentEvent(data, position, corrected)
                // After a successful send both pending ids become empty strings, so a lookup for
                // any id other than the empty one returns null.
                setPendingIds("", "")
            } catch (e: Throwable) {
                // Exceptions are reported and logged and also publish a failed-send event, so the
                // observer gets a result either way.
                ErrorHandler.report(e)
                sendResultState.value = CreateCommentEvent(data, position, null)
                LogTag.error(TAG, e)
            }
        }
    }

    /**
     * Delegates the follow toggle to UserRepo; the toast is shown only when the returned state
     * string is "following".
     */
    fun dealUserFollowState(myUid: String, item: UserProfile, position: Int = -1) {
        launch {
            val ft = commentApi.dealUserFollowState(myUid, item, position)
            if (ft == "following") {
                ToastUtils.show(pdb.app.wording.R.string.open_notification_by_follow_alert_hint)
            }
        }
    }

    /**
     * Deletes a reply or a top-level comment and announces it with a DeleteCommentEvent carrying
     * the list position.
     */
    fun delete(comment: ContentItem, position: Int) {
        launch {
            // These requireNotNull checks sit outside the try, so a missing id is not reported by
            // the catch block below.
            val uid = requireNotNull(comment.profileId())
            val analysisId = requireNotNull(comment.sourceId())
            try {

                // Replies are removed with deleteComment using the reply id, and the event also
                // carries referId; top-level comments use deleteVote with the comment id and an
                // event without reply ids.
                if (comment.isReply()) {
                    val resp = commentRepository.deleteComment(uid, analysisId, comment.id())
                    // An error response ends the coroutine without posting an event, so the item
                    // stays in the list.
                    if (ErrorHandler.hasError(resp.error)) {
                        return@launch
                    }
                    AppEvents.post(DeleteCommentEvent(uid, analysisId, comment.referId(), comment.id(), position))
                } else {
                    val resp = commentRepository.deleteVote(
                        requireNotNull(comment.profileId()), comment.id()
                    )
                    if (ErrorHandler.hasError(resp.error)) {
                        return@launch
                    }
                    AppEvents.post(DeleteCommentEvent(uid, analysisId, position = position))
                }
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
                ErrorHandler.report(e)
            }
        }
    }

    /**
     * Saves new text for a reply. The server's returned content and function list are written into
     * the local comment rather than the submitted text.
     */
    fun editComment(comment: ContentItem, content: String, position: Int) {
        launch {
            val uid = requireNotNull(comment.profileId())
            val analysisId = requireNotNull(comment.sourceId())
            val resp = commentRepository.fetchReplyOfComment(
                uid,
                analysisId,
                comment.id(),
                content
            )
            // A refused edit leaves the comment as it was and marks the deal state ERROR.
            if (ErrorHandler.hasError(resp.error)) {
                dealState.value = CommentDealState(comment, position, LoadState.ERROR)
                return@launch
            }
            val text = resp.data.analysisReply.content()
            val functions = resp.data.analysisReply.functionList()
            comment.editContent(CommentEditData(text, functions))

            // The same SUCCESS state is set on the flow for this screen and posted on AppEvents
            // for others.
            dealState.value = CommentDealState(comment, position, LoadState.SUCCESS)
            val event = CommentDealState(comment, position, LoadState.SUCCESS)
            AppEvents.post(event)
        }.invokeOnCompletion {
            if (it != null) {
                dealState.value = CommentDealState(comment, position, LoadState.ERROR)
            }
        }
    }
}
