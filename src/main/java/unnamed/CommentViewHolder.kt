/*
 * Fills one comment row from a ContentItem and turns taps and long presses on its views into
 * navigation or a menu. The init block styles the views once, and bind then runs for each item.
 * Every view that bind toggles gets its visibility set in both branches, so no such view keeps the
 * visibility it had for an earlier item. onClick and onLongClick decide from the view id alone.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.RequestBuilder
import pdb.app.base.router.Router
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ItemCommentBinding

class CommentViewHolder(
    val binding: ItemCommentBinding,
) {
    /**
     * Styling that bind never repeats, so it applies to every item this holder shows.
     */
    init {
        binding.ivProfileCover.roundCorners(-1)
        binding.ivUserCover.setSize(12)
        binding.tvDeleted.roundCorners(4)
        binding.bgProfile.roundCorners(4)
        binding.tvCommentContent.parentBg = binding.root.background
    }

    val context: Context = binding.root.context

    fun  bind(
        data: ContentItem,
        imageRequest: RequestBuilder<Drawable>,
        showComments: Boolean,
        showVotes: Boolean = true,
        highlight: Boolean,
        highlightOption: RichTextHelper? = null
    ) {
        // Without an align margin, the guide line keeps whatever margin it already had; a value of
        // 12.7 is truncated to 12 before dp converts it.
        data.alignMarginDP()?.let {
            binding.contentAlignLine.updateLayoutParams<ConstraintLayout.LayoutParams> {
                marginStart = it.toInt().dp(context)
            }
        }
        // A missing author counts as having no voice.
        binding.ivUserCover.hasVoice = data.author()?.hasVoice() ?: false
        imageRequest.load(data.authorCoverUrl()).into(binding.ivUserCover.cover)

        imageRequest.load(data.profileCoverUrl()).into(binding.ivProfileCover)
        imageRequest.load(data.profileCatUrl()).into(binding.ivProfileCatIcon)

        // tvDeleted and tvCommentContent are mutually exclusive
        if (data.isDeleted()) {
            binding.tvDeleted.isVisible = true
            binding.tvCommentContent.isVisible = false
        } else {
            binding.tvDeleted.isVisible = false
            binding.tvCommentContent.isVisible = true
            // Highlighted items are laid out through the rich text helper by the item's id; others get the rich
            // content as plain text.
            if (highlight) {
                binding.tvCommentContent.setContent(data.id(), highlightOption, data.richContent(), RichTextHelper.defaultStyle())
            } else {
                binding.tvCommentContent.text = data.richContent()
            }
        }
        binding.tvUsername.setUser(data.author())
        binding.tvUsername.refreshTextColor()
        binding.tvUserExtra.isVisible = false
        binding.tvProfileName.text = data.profileName()
        binding.tvProfileSubCat.text =  data.profileSubCatName()
        binding.tvCommentCount.text = ColorUtils.formatCount(data.commentCount(), true)
        // Setting fresh text here means the edited suffix appended further down is added once per
        // bind rather than piling up.
        binding.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(context, data.timestamp(), TimeFormatter.TimeType.NORMAL)
        binding.tvCommentCount.isVisible = showComments
        binding.ivComment.isVisible = showComments

        // Labels show only for a non-empty list on a comment that isn't deleted; a null or empty
        // list hides them.
        data.voteLabels()?.let {
            if (it.isNotEmpty() && !data.isDeleted()) {
                binding.votesLabel.setLabels(it)
                binding.votesLabel.isVisible = true
            } else {
                binding.votesLabel.isVisible = false
            }
        } ?: run {
            binding.votesLabel.isVisible = false
        }
        // When votes are hidden, the timestamp hides with them and the edited suffix is skipped.
        if (showVotes) {
            binding.tvTimestamp.isVisible = true
            binding.votesView.isVisible = true
            // A null isEdited counts as not edited.
            if (data.isEdited() == true) {
                binding.tvTimestamp.append(context.getString(pdb.app.wording.R.string.edited_with_brace))
            }
            binding.votesView.bindVote(
                data.voteUpCount(),
                data.voteDownCount(),
                PostUtils.voteTypeOf(data),
                showComments
            )
        } else {
            binding.tvTimestamp.isVisible = false
            binding.votesView.isVisible = false
        }
    }

    /**
     * Ids not listed here do nothing, and each elvis return drops the navigation when the comment
     * has no source or profile id.
     */
    fun onClick(view: View, position: Int, comment: ContentItem) {
        when (view.id) {
            R.id.ivUserCover, R.id.tvUsername -> Router.toUser(comment.authorUserId())
            // Unlike a tap on the content, this passes the comment's own id as replyId.
            R.id.tvCommentCount, R.id.ivComment -> Router.toAnalysis(
                id = comment.sourceId() ?: return,
                pid = comment.profileId() ?: return,
                replyId = comment.id()
            )
            R.id.bgProfile -> Router.toProfile(comment.profileId() ?: return)
            R.id.tvCommentContent, R.id.layoutCommentCell -> Router.toAnalysis(
                id = comment.sourceId() ?: return,
                pid = comment.profileId() ?: return
            )
        }
    }

    /**
     * Returns true only for the content and cell views, after showing the menu; any other view
     * returns false and leaves the long click unconsumed.
     */
    fun onLongClick(view: View, position: Int, comment: ContentItem): Boolean {
        when (view.id) {
            R.id.tvCommentContent, R.id.layoutCommentCell -> {
                // Only the translate item translates; every other menu choice copies
                // comment.content(), the plain content rather than the rich text shown.
                LongPressMenu.show(view, position) { itemId, _ ->
                    if (itemId == pdb.app.base.R.id.translate_via_google) {
                        LongPressMenu.translate(context, comment.content())
                    } else {
                        context.copyText(comment.content())
                    }
                }
            }
            else -> return false
        }
        return true
    }
}
