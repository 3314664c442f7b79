/*
 * Switches the profile between a start and an end set of text, interests and icon around an
 * animation. When the animation begins, the start views are shown and the start icon is tinted.
 * When it ends, the end views' visibility and the end icon tint are set. At start, a missing or
 * empty bio is replaced in the fragment's bio text by a placeholder chosen from the start
 * progress.
 */
package pdb.app.user

import android.animation.Animator
import android.content.res.ColorStateList
import android.view.View
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import unnamed.getColor
import pdb.app.wording.R as WordingR

class InterestAnimatorListener(private val endText: PBDTextView,
                               private val endProgress: Float,
                               private val endInterests: InterestView,
                               private val endIcon: PDBImageView,
                               private val fragment: UserProfileFragment,
                               private val startText: PBDTextView,
                               private val startInterests: InterestView,
                               private val startIcon: PDBImageView,
                               uni: UserProfileFragment,
                               private val startProgress: Float) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) {
        // The end text and interests stay shown only when the animation ends at progress 1f; any
        // other end value hides them.
        endText.visibility = if (endProgress == 1f) View.VISIBLE else View.GONE
        endInterests.visibility = if (endProgress == 1f) View.VISIBLE else View.GONE
        endIcon.imageTintList = ColorStateList.valueOf(getColor(fragment, R.color.solid_white_100_a95))
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) {
        startText.visibility = View.VISIBLE
        startInterests.visibility = View.VISIBLE
        startIcon.imageTintList = ColorStateList.valueOf(getColor(fragment, R.color.blacktrans_50))
        val bio = fragment.userContext.userInfoFlow().value?.bio()
        val bioEmpty = bio.isNullOrEmpty()
        if (bioEmpty) {
            val bioString = WordingR.string.user_default_bio_placeholder
            // A start progress of exactly 1f picks the placeholder meant for others' profiles;
            // every other value uses the default bio placeholder.
            val placeholder = when (startProgress) {
                1f -> fragment.getString(WordingR.string.user_default_bio_placeholder_others)
                else -> fragment.getString(bioString)
            }
            fragment.binding.tvBio.text = placeholder
        }
    }
}
