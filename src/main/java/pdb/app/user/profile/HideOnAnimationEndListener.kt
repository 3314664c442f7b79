/*
 * An animator listener that sets the given FrameLayout to GONE when an animation ends; the start,
 * cancel and repeat callbacks do nothing.
 */
package pdb.app.user.profile

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

private class HideOnAnimationEndListener(
    private val layout: FrameLayout
) : Animator.AnimatorListener {
    /**
     * Animator also calls onAnimationEnd after a cancel, so a cancelled animation still leaves the
     * layout GONE.
     */
    override fun onAnimationEnd(animator: Animator) {
        layout.visibility = View.GONE
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
