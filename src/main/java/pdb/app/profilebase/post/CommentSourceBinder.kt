package pdb.app.profilebase.post

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.router.Router
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.community.CommunityPost
import pdb.app.wording.R
import unnamed.AIAuthor
import unnamed.ContentItem
import unnamed.PostUtils
import unnamed.SourceType
import unnamed.TimeFormatter
import unnamed.VoiceUtils
import unnamed.bindAudio
import unnamed.bindPronoun

/**
 * Binds each emitted source comment into the header view and points the replies adapter at it.
 */
class CommentSourceBinder(
    private val fragment: PostCommentReplyDetailFragment,
    private val binding: ViewCommentReplySourceContentBinding
) : FlowCollector<ContentItem?> {
    override suspend fun emit(value: ContentItem?) {
        // A null emission returns early, so the header keeps whatever was bound last.
        val comment: ContentItem = value ?: return

        // Kept on the fragment so later vote and removal events can be matched against this
        // comment.
        fragment.sourceComment = comment
        fragment.accessCommentsAdapter().opUid = comment.opUid()
        fragment.accessCommentsAdapter().postId = comment.id()
        fragment.accessHost()
            .loadCover(comment.authorCoverUrl())
            .into(binding.CommentSource.avatar.cover)

        // Only a CommunityPost supplies audio; any other comment passes null.
        bindAudio(
            (comment as? CommunityPost)?.audios()?.firstOrNull(),
            binding.CommentSource.postAudioView
        )
        binding.CommentSource.avatar.setHasVoice(
            comment.author()?.let { VoiceUtils.isVoice(it) } ?: false
        )
        fragment.accessHost()
            .loadCover(comment.profileCoverUrl())
            .into(binding.CommentSource.profileCover)
        fragment.accessHost()
            .loadCover(comment.profileCatUrl())
            .into(binding.CommentSource.profileCat)
        binding.CommentSource.labels.setLabels(comment.voteLabels() ?: listOf())

        val isAI: Boolean = comment.author() is AIAuthor
        binding.CommentSource.userName.setUser(comment.author())
        binding.CommentSource.tvProfileName.text = comment.profileName()
        binding.CommentSource.tvProfileSub.text = comment.profileSubCatName()
        binding.CommentSource.tvCommentContent.text = comment.richContent()
        binding.CommentSource.tvTimestamp.text = TimeFormatter.formatTimeAgo(
            context = fragment.requireContext(),
            timestamp = comment.timestamp()
        )

        fragment.accessBinding()
            .commentInputBar.input.hint = fragment.getString(R.string.reply_to_x, comment.authorUsername())

        // AI authors get no pronoun host and a fixed extra line instead of their own.
        if (isAI) {
            binding.CommentSource.tvUserExtra.bindPronoun(host = null)
            binding.CommentSource.tvUserExtra.setTextEmptyGone(fragment.getString(R.string.ai_default_reply_extra))
        } else {
            binding.CommentSource.tvUserExtra.bindPronoun(comment.author(), fragment.accessHost())
            binding.CommentSource.tvUserExtra.setTextEmptyGone(comment.authorExtra(fragment.requireContext()))
        }

        binding.CommentSource.imagesLayout.setSource(
            SourceType.POST,
            fragment.accessPostId(),
            fragment.accessBoardId()
        )
        binding.CommentSource.imagesLayout.bindImages(
            (comment as? CommunityPost)?.postImages() ?: listOf()
        )
        binding.CommentSource.votesView.bindVote(
            comment.voteUpCount(),
            comment.voteDownCount(),
            PostUtils.voteTypeOf(comment)
        )
        // A deleted comment shows the deleted marker in place of its text.
        binding.CommentSource.tvDeleted.visibility = if (comment.isDeleted()) View.VISIBLE else View.GONE
        binding.CommentSource.tvCommentContent.visibility = if (comment.isDeleted()) View.GONE else View.VISIBLE

        // Images are only ever hidden here, never forced visible; otherwise the visibility
        // bindImages left stays.
        if (binding.CommentSource.imagesLayout.visibility == View.VISIBLE) {
            if (comment.isDeleted()) {
                binding.CommentSource.imagesLayout.visibility = View.GONE
            }
        }

        // Must run after bindAudio so the resource check sees this comment's audio.
        binding.CommentSource.postAudioView.visibility =
            if (comment.isDeleted() || binding.CommentSource.postAudioView.resource == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The author is read at click time; AI friends route by their id, everyone else by
        // authorUserId.
        binding.CommentSource.avatar.setOnClickListener {
            val aiFriend = comment.author() as? AIFriendBean
            if (aiFriend != null) {
                Router.toAIFriend(aiFriend.id)
            } else {
                Router.toUser(comment.authorUserId())
            }
        }
    }
}
