package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.Lifecycle

/**
 * Custom drawable class allowing to animate color.
 * In order to trigger color animation use [animateColor] method.
 */
public class AnimatedColorDrawable : ColorDrawable() {

    /**
     * Animates the color from [startColor] to [endColor] over 300 ms,
     * cancelling the animation through [lifecycle].
     */
    public fun animateColor(startColor: Int, endColor: Int, lifecycle: Lifecycle): AnimatedColorDrawable {
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 300L
            interpolator = AnimationInterpolators.standard()
            // ArgbEvaluator yields Int values, so the cast holds.
            addUpdateListener { this@AnimatedColorDrawable.color = it.animatedValue as Int }
        }
        // Cancelling on destroy stops updates from reaching a drawable whose owner is gone.
        lifecycle.doOnDestroy { colorAnimator.cancel() }
        colorAnimator.start()
        // Returns this so the call can be chained.
        return this
    }
}
