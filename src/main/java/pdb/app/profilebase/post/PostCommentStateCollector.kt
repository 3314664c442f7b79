package pdb.app.profilebase.post

import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.UserContext
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.profilebase.databinding.ViewTopBarCoverInfoBinding
import pdb.app.repo.community.CommunityPost
import unnamed.ContentItem
import unnamed.ContentResult
import unnamed.SourceType
import unnamed.TimeFormatter
import unnamed.bindAudio
import unnamed.bindUserTag
import unnamed.hasVoice
import unnamed.updateText
import unnamed.vote

/**
 * Renders each emitted content result into the state layout, top bar, source card and vote view.
 */
class PostCommentStateCollector<T : ContentItem>(
    private val fragment: PostCommentDetailFragment,
    private val draft: String?,
    private val topBarBinding: ViewTopBarCoverInfoBinding,
    private val sourceBinding: ViewPsotCommentSourceContentBinding,
    private val imeFlag: Ref.BooleanRef,
    private val followStateView: UserFollowStateView,
    private val showQuote: Boolean,
) : FlowCollector<ContentResult<T>> {

    override suspend fun emit(value: ContentResult<T>) {
        handleState(value)
    }

    private fun handleState(result: ContentResult<T>) {
        // The state is applied even when the item is null; everything below requires an item.
        fragment.binding.stateLayout.state = result.state
        val item = result.item ?: return
        // With no draft, input is cleared only if it is already empty, so text the user typed
        // survives later emissions.
        if (draft.isNullOrEmpty()) {
            if (fragment.commentsAdapter.inputText.isNullOrEmpty()) {
                fragment.commentsAdapter.clearInput()
            }
        }
        fragment.commentsAdapter.authorUserId = item.authorUserId()
        fragment.commentsAdapter.itemId = item.id()
        // Follow state is bound only for a real item whose author is not the current user.
        if (item != PostCommentDetailViewModel.placeholder()) {
            item.author()?.takeIf { author ->
                !UserContext.isCurrentUser(author.id)
            }?.also { author ->
                fragment.bindFollowStateStatic(
                    followStateView, author.followStatus(), author.blockStatus()
                )
                fragment.binding.appTopBar.invalidateActions()
            }
        }
        // The voice flag defaults to false when the item has no author.
        topBarBinding.ivUserCover.hasVoice = item.author()?.hasVoice() ?: false
        topBarBinding.apply {
            fragment.viewScope.load(item.authorCoverUrl()).into(ivUserCover.cover)
            tvUsername.bindUsername(
                item.authorUsername(),
                item.author()?.roleBadges(),
            )
            tvUserExtra.textView.updateText(item.authorExtra(fragment.requireContext()))
            tvUserExtra.bindUserTag(item.author()?.takeIf { author -> !UserContext.isCurrentUser(author.id) })
        }
        sourceBinding.apply {
            CommentSource.tvCommentContent.text = item.richContent()
            val postImages = (item as CommunityPost).postImages()
            CommentSource.imagesPager.setImages(postImages)
            val audio = (item as? CommunityPost)?.audios()?.firstOrNull()
            // This must run before the visibility check below, which reads the resource it sets.
            bindAudio(audio, CommentSource.postAudioView)
            CommentSource.imagesPager.bindSource(SourceType.POST, item.id(), item.boardId())
            // A deleted item shows only the deleted marker; content, audio, images and title are
            // hidden.
            CommentSource.tvDeleted.isVisible = item.isDeleted
            CommentSource.postAudioView.isVisible = !item.isDeleted && CommentSource.postAudioView.resource != null
            // Images show only when the item is not deleted and has at least one image.
            CommentSource.imagesPager.isVisible = !item.isDeleted && !postImages.isNullOrEmpty()
            CommentSource.tvCommentContent.isVisible = !item.isDeleted
            CommentSource.tvFeedTitle.isVisible = !item.isDeleted && !item.title().isNullOrEmpty()
            CommentSource.tvFeedTitle.text = item.title()
            CommentSource.tvTime.text = TimeFormatter.formatTimeAgo(fragment.requireContext(), item.timestamp())

            if (showQuote && item is CommunityPost) {
                CommentSource.layoutQuoteBoard.apply {
                    visibility = View.VISIBLE
                    Glide.with(fragment).i().e0(R.color.common_placeholder_color)
                        .load(item.boardCoverUrl())
                        .into(CommentSource.ivBoardCover)
                    CommentSource.tvBoardName.text = item.boardName()
                }
            }
        }
        fragment.binding.voteView.setVotes(
            item.voteUpCount(),
            item.voteDownCount(),
            item.vote(),
        )
        fragment.binding.voteView.setSaved(item.beenSavedByMe())
        // The keyboard opens only for the first item handled, and only when requestIme is set and
        // paging is active.
        if (imeFlag.element && fragment.requireArguments()
                .getBoolean("requestIme") && fragment.isPagingActive()
        ) {
            fragment.binding.voteView.showInput()
        }
        // Cleared after any item, so later emissions never reopen the keyboard.
        imeFlag.element = false
    }
}
