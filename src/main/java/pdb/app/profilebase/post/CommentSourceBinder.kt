/*
 * Renders the source comment of a reply thread into the header binding each time the upstream flow
 * emits a non-null item, and records it on the fragment. It also pushes the comment's poster id
 * and own id into the comments adapter and sets the reply hint, so the adapter and the input rely
 * on this emission having happened. Deleted comments hide content, images and audio and show a
 * deleted label instead. AI authors get a fixed extra text in place of their own extra line.
 */
package pdb.app.profilebase.post

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.router.Router
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.community.CommunityPost
import pdb.app.wording.R
import unnamed.ContentItem
import unnamed.PostUtils
import unnamed.SourceType
import unnamed.TimeFormatter
import unnamed.AudioViewBinder
import unnamed.PronounBinder

class CommentSourceBinder(
    private val fragment: PostCommentReplyDetailFragment,
    private val binding: ViewCommentReplySourceContentBinding
) : FlowCollector<ContentItem?> {
    override suspend fun emit(value: ContentItem?) {
        // A null emission leaves the header and the fragment state exactly as they were.
        val comment: ContentItem = value ?: return

        // Stored so that ReplyEventHandler can match deletions and votes against the source
        // comment.
        fragment.sourceComment = comment
        fragment.commentsAdapter.opUserId = comment.opUid()
        fragment.commentsAdapter.referenceId = comment.id()
        fragment.commentsAdapter.placeholderRequest
            .load(comment.authorCoverUrl())
            .into(binding.commentSource.ivUserCover.cover)

        // Only CommunityPost items carry audio; other types, or an empty audio list, pass null.
        // The audio visibility set further down reads the view's resource after this bind, so this
        // call must come first.
        AudioViewBinder.bindAudio(
            (comment as? CommunityPost)?.audios()?.firstOrNull(),
            binding.commentSource.postAudioView
        )
        // The voice badge shows only when an author exists and has at least one audio message; a
        // missing author gives false.
        binding.commentSource.ivUserCover.hasVoice =
            comment.author()?.let { !it.audioMessages().isNullOrEmpty() } ?: false
        fragment.commentsAdapter.placeholderRequest
            .load(comment.profileCoverUrl())
            .into(binding.commentSource.ivProfileCover)
        fragment.commentsAdapter.placeholderRequest
            .load(comment.profileCatUrl())
            .into(binding.commentSource.ivProfileCatIcon)
        binding.commentSource.votesLabel.setLabels(comment.voteLabels() ?: listOf())

        // Computed once to pick the extra-text branch below; the click handler checks the author
        // type again on its own.
        val isAI: Boolean = comment.author() is AIFriendBean
        binding.commentSource.tvUsername.bindUsername(comment.authorUsername(), comment.author()?.roleBadges())
        binding.commentSource.tvProfileName.text = comment.profileName()
        binding.commentSource.tvProfileSubCat.text = comment.profileSubCatName()
        binding.commentSource.tvCommentContent.text = comment.richContent()
        binding.commentSource.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(
            fragment.requireContext(),
            comment.timestamp(),
            TimeFormatter.TimeType.NORMAL
        )

        // The reply input hint names the source comment's author, so each new emission also
        // retargets the hint.
        fragment.binding
            .bottomInput.etInput.hint = fragment.getString(R.string.reply_to_x, comment.authorUsername())

        // For AI authors the pronoun binder gets a null author and the extra line shows a fixed
        // string; otherwise both come from the comment's author.
        if (isAI) {
            PronounBinder.bindAuthor(binding.commentSource.tvUserExtra, null, fragment.commentsAdapter.placeholderRequest)
            binding.commentSource.tvUserExtra.setTextEmptyGone(fragment.getString(R.string.ai_default_reply_extra))
        } else {
            PronounBinder.bindAuthor(binding.commentSource.tvUserExtra, comment.author(), fragment.commentsAdapter.placeholderRequest)
            binding.commentSource.tvUserExtra.setTextEmptyGone(comment.authorExtra(fragment.requireContext()))
        }

        // The image layout is tied to the fragment's post and board before its images are bound.
        binding.commentSource.imagesLayout.setSource(
            SourceType.POST,
            fragment.postId,
            fragment.boardId
        )
        // Items that are not CommunityPost get an empty image list.
        binding.commentSource.imagesLayout.bindImages(
            (comment as? CommunityPost)?.postImages() ?: listOf()
        )
        binding.commentSource.votesView.bindVote(
            comment.voteUpCount(),
            comment.voteDownCount(),
            PostUtils.voteTypeOf(comment)
        )
        // Deletion swaps the content text for the deleted label.
        binding.commentSource.tvDeleted.visibility = if (comment.isDeleted()) View.VISIBLE else View.GONE
        binding.commentSource.tvCommentContent.visibility = if (comment.isDeleted()) View.GONE else View.VISIBLE

        // Images are hidden only when the layout is visible and the comment is deleted; otherwise
        // the visibility set earlier is kept.
        if (binding.commentSource.imagesLayout.visibility == View.VISIBLE) {
            if (comment.isDeleted()) {
                binding.commentSource.imagesLayout.visibility = View.GONE
            }
        }

        // Audio shows only for a live comment whose audio view holds a resource after binding.
        binding.commentSource.postAudioView.visibility =
            if (comment.isDeleted() || binding.commentSource.postAudioView.resource == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The avatar opens the AI friend page when the author is an AIFriendBean, else the user
        // page by author user id.
        binding.commentSource.ivUserCover.setOnClickListener {
            val aiFriend = comment.author() as? AIFriendBean
            if (aiFriend != null) {
                Router.toAIFriend(aiFriend.id)
            } else {
                Router.toUser(comment.authorUserId())
            }
        }
    }
}
