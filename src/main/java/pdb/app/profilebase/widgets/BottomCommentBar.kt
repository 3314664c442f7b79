/*
 * Builds a raised bottom bar with a comment entry, a vote control and a save icon. Taps on all
 * three go to the one externally set clickListener, which receives the tapped view so the caller
 * can tell them apart. Callers push state in through setBookmarked and bindVotes, and clickComment
 * fires the comment tap from code.
 */
package pdb.app.profilebase.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import pdb.app.base.R
import pdb.app.profilebase.databinding.ViewCommentBottomActionBarBinding
import pdb.app.repo.common.VoteType

import unnamed.ColorUtils
import unnamed.DensityUtils

class BottomCommentBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: ViewCommentBottomActionBarBinding

    /**
     * Shared by all three controls, and while it is null their taps do nothing.
     */
    var clickListener: OnClickListener? = null

    init {
        translationZ = DensityUtils.dpToPxFloat(16, context)
        elevation = DensityUtils.dpToPxFloat(4, context)

        setBackgroundResource(R.color.bg_02)

        // The two-argument inflate attaches the inflated children directly to this bar.
        binding = ViewCommentBottomActionBarBinding.inflate(LayoutInflater.from(context), this)

        ColorUtils.applyPressedEffect(binding.tvComment)
        binding.tvComment.setOnClickListener(::onCommentClicked)
        binding.votesView.setupOnClickListener(::onVotesClicked)
        binding.ivSave.setOnClickListener(::onBookmarkClicked)
    }

    private fun onCommentClicked(view: View?) {
        clickListener?.onClick(view)
    }

    private fun onVotesClicked(view: View?) {
        clickListener?.onClick(view)
    }

    private fun onBookmarkClicked(view: View?) {
        clickListener?.onClick(view)
    }

    /**
     * Runs tvComment's click handling, so clickListener receives tvComment just as for a real tap.
     */
    fun clickComment() {
        binding.tvComment.performClick()
    }

    /**
     * Saved shows ic_saved tinted orange_02 and unsaved shows ic_bookmark tinted gray_02; the tint
     * is set again on every call along with the new icon.
     */
    fun setBookmarked(bookmarked: Boolean) {
        val colorRes = if (bookmarked) R.color.orange_02 else R.color.gray_02
        if (bookmarked) {
            binding.ivSave.setImageResource(R.drawable.ic_saved)
            binding.ivSave.imageTintList = ColorStateList.valueOf(ColorUtils.getColorCompat(context, colorRes))
        } else {
            binding.ivSave.setImageResource(R.drawable.ic_bookmark)
            binding.ivSave.imageTintList = ColorStateList.valueOf(ColorUtils.getColorCompat(context, colorRes))
        }
    }

    /**
     * Passes the counts and VoteType unchanged to votesView, which does the drawing.
     */
    fun bindVotes(upVotes: Int, downVotes: Int, vote: VoteType) {
        binding.votesView.bindVote(upVotes, downVotes, vote)
    }
}
