/*
 * Hides the Lottie animation view once its animation ends; start, repeat and cancel events do
 * nothing.
 */
package pdb.app.chat

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import unnamed.gone

class LottieEndListener(private val view: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.gone()
    }

    /**
     * On cancel the view is hidden only if an end event is also reported.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
