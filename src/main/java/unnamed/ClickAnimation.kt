package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle

/** A short shrink-and-back pulse on a tapped view; nothing once [lifecycle] is destroyed. */
fun View.playClickAnimation(lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    animate().cancel()
    animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(100L).start()
    }.start()
}
