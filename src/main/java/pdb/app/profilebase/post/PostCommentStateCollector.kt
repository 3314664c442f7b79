/*
 * Renders each loading result for the post or comment detail screen. The state layout always
 * follows the result's state. Once data is present, the item fills the adapter's ids, the top
 * bar's author info, the source block's text, images, audio and timestamp, the optional board
 * quote, and the bottom bar's votes and bookmark. The shared imeFlag lets the comment box open at
 * most once, on the first result that carries data.
 */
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
import unnamed.ResultState as ContentResult
import unnamed.PostUtils
import unnamed.PronounBinder
import unnamed.SourceType
import unnamed.TimeFormatter
import unnamed.AudioViewBinder.bindAudio
import unnamed.hasVoice
import unnamed.updateText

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

    /**
     * Results without data, such as loading or error, only switch the state layout and return.
     */
    private fun handleState(result: ContentResult<T>) {
        fragment.binding.stateLayout.currentState = result.state
        val item = result.data ?: return
        fragment.commentsAdapter.opUserId = item.authorUserId()
        fragment.commentsAdapter.referenceId = item.id()
        // Follow state is bound for any item but the handed-over placeholder object itself (a loaded
        // post can equal it by value) whose author is not the current user.
        if (item !== PostCommentDetailViewModel.sharedPost) {
            item.author()?.takeIf { author ->
                !UserContext.isCurrentUser(author.id)
            }?.also { author ->
                fragment.updateFollowState(
                    followStateView, author.followStatus(), author.blockStatus() ?: "none"
                )
                fragment.binding.appTopBar.layoutContentView()
            }
        }
        // With no author, or an author without voice, the cover gets no voice badge.
        topBarBinding.ivUserCover.hasVoice = item.author()?.hasVoice() ?: false
        topBarBinding.apply {
            fragment.viewScope.load(item.authorCoverUrl()).into(ivUserCover.cover)
            tvUsername.bindUsername(
                item.authorUsername(),
                item.author()?.roleBadges(),
            )
            tvUserExtra.textView.updateText(item.authorExtra(fragment.requireContext()))
            // When the author is the current user, the pronoun binder receives null instead of the
            // author.
            PronounBinder.bindAuthor(tvUserExtra, item.author()?.takeIf { author -> !UserContext.isCurrentUser(author.id) }, fragment.commentsAdapter.placeholderRequest)
        }
        sourceBinding.apply {
            commentSource.tvCommentContent.text = item.richContent()
            // Only community posts supply images, audio and a board; for any other item, images
            // and audio are passed as null and no source is set on the pager.
            val post = item as? CommunityPost
            val postImages = post?.postImages()
            commentSource.imagesPager.setImages(postImages)
            val audio = post?.audios()?.firstOrNull()
            bindAudio(audio, commentSource.postAudioView)
            post?.let { commentSource.imagesPager.setSource(SourceType.POST, item.id(), it.boardId()) }
            commentSource.tvDeleted.isVisible = item.isDeleted
            // This is read after bindAudio, so it reflects the audio just bound. Deleted items
            // hide the body, media and title but still show the timestamp.
            commentSource.postAudioView.isVisible = !item.isDeleted && commentSource.postAudioView.resource != null
            commentSource.imagesPager.isVisible = !item.isDeleted && !postImages.isNullOrEmpty()
            commentSource.tvCommentContent.isVisible = !item.isDeleted
            commentSource.tvFeedTitle.isVisible = !item.isDeleted && !item.title().isNullOrEmpty()
            commentSource.tvFeedTitle.text = item.title()
            commentSource.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(fragment.requireContext(), item.timestamp(), TimeFormatter.TimeType.NORMAL)

            // The quote block is only ever made visible here; a result that fails this check
            // leaves its visibility as it was.
            if (showQuote && item is CommunityPost) {
                commentSource.layoutQuoteBoard.apply {
                    visibility = View.VISIBLE
                    Glide.with(fragment).asDrawable().placeholder(R.color.common_placeholder_color)
                        .load(item.boardCoverUrl())
                        .into(commentSource.ivQuoteBoardCover)
                    commentSource.tvQuoteBoardName.text = item.boardName()
                }
            }
        }
        fragment.binding.bottomCommentBar.bindVotes(
            item.voteUpCount(),
            item.voteDownCount(),
            PostUtils.voteTypeOf(item),
        )
        fragment.binding.bottomCommentBar.setBookmarked(item.beenSavedByMe())
        // Opens the comment box only when three things hold: this is the first data result since
        // the flag was set, the fragment was started with requestIme, and the fragment is resumed.
        if (imeFlag.element && fragment.requireArguments()
                .getBoolean("requestIme") && fragment.isResumed
        ) {
            fragment.binding.bottomCommentBar.clickComment()
        }
        // Cleared after every data result, even when the box was not opened, so later refreshes
        // never open it.
        imeFlag.element = false
    }
}
