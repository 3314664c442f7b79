/*
 * Gives any view a pressed-state scale animation through its StateListAnimator.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.view.View

/** Shrinks this view a little while it is pressed. */
fun View.addPressAnimation(pressedScale: Float = 0.95f) {
    // Animates both axes together so the view keeps its proportions, for example 0.95 on both.
    fun scaleTo(scale: Float) = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(this@addPressAnimation, View.SCALE_X, scale),
            ObjectAnimator.ofFloat(this@addPressAnimation, View.SCALE_Y, scale),
        )
        duration = 100L
    }
    stateListAnimator = StateListAnimator().apply {
        addState(intArrayOf(android.R.attr.state_pressed), scaleTo(pressedScale))
        // An empty state set matches every state. The pressed entry must therefore be added first,
        // because the first matching state wins.
        addState(intArrayOf(), scaleTo(1f))
    }
}
