package unnamed

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable

/** Fades this drawable to [alpha] (0..1) over 150 ms. */
fun Drawable.animateAlpha(alpha: Float) {
    ObjectAnimator.ofInt(this, "alpha", this.alpha, (alpha * 255).toInt().coerceIn(0, 255)).apply {
        duration = 150
        start()
    }
}
