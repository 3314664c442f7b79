/*
 * Filters window-insets animations down to the keyboard's and forwards its start, each frame's
 * bottom inset and its end. The dispatch mode lets child views receive the same animation as well.
 */
package pdb.app.base.inset

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/** Follows the keyboard's show/hide animation: start, each frame's keyboard height, end. */
class ImeDeferringInsetsAnimationCallback(
    private val onProgress: (Int) -> Unit,
    private val onStart: () -> Unit = {},
    private val onEnd: () -> Unit = {},
) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        // Several inset types can animate together; only a mask that includes the keyboard
        // triggers onStart.
        if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) onStart()
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat {
        // Frames arrive while the keyboard animates alongside other bars too.
        if (runningAnimations.any { it.typeMask and WindowInsetsCompat.Type.ime() != 0 }) {
            onProgress(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
        }
        // Returned unchanged, so nothing is consumed.
        return insets
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        if (animation.typeMask and WindowInsetsCompat.Type.ime() != 0) onEnd()
    }
}
