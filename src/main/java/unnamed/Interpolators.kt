/*
 * Hands out the app's animation curves; each call builds a new interpolator, so no instance is
 * shared between callers.
 */
package unnamed

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The app's animation curves (also named AnimInterpolators). */
object Interpolators {
    /** Material's standard curve. */
    @JvmStatic
    fun standard(): Interpolator = FastOutSlowInInterpolator()

    /**
     * Decelerates with the default factor: motion starts fast and eases out at the end.
     */
    @JvmStatic
    fun defaultInterpolator(): Interpolator = DecelerateInterpolator()
}

typealias AnimInterpolators = Interpolators

typealias AnimationInterpolators = Interpolators
