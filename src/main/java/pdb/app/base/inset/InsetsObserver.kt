package pdb.app.base.inset

import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports a view's window insets: the navigation bar height, the keyboard and the raw insets,
 * each call only when it changed. The keyboard's animation goes to [imeAnimationCallback].
 */
class InsetsObserver(
    view: View,
    private val onNavigationBar: (Int) -> Unit,
    private val onKeyboard: (KeyboardInsets) -> Unit,
    private val onInsets: ((WindowInsets) -> Unit)? = null,
    imeAnimationCallback: ImeDeferringInsetsAnimationCallback? = null,
) {
    private var navigationBar = -1
    private var ime = -1

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (nav != navigationBar) {
                navigationBar = nav
                onNavigationBar(nav)
            }
            if (keyboard != ime) {
                ime = keyboard
                onKeyboard(KeyboardInsets(keyboard, nav))
            }
            insets.toWindowInsets()?.let { onInsets?.invoke(it) }
            ViewCompat.onApplyWindowInsets(v, insets)
        }
        imeAnimationCallback?.let { ViewCompat.setWindowInsetsAnimationCallback(view, it) }
        ViewCompat.requestApplyInsets(view)
    }

    /** Reports [height] as the keyboard height again, as after the window regains focus. */
    fun restoreKeyboardHeight(height: Int) {
        ime = height.coerceAtLeast(0)
        onKeyboard(KeyboardInsets(ime, navigationBar.coerceAtLeast(0)))
    }
}
