/*
 * View extensions that find the NestedAppTopBarScrollBehavior attached through CoordinatorLayout
 * params and toggle it: setBarOffset applies a translate ratio and turns scrolling off, and
 * enableBarBehavior turns it back on after a short delay.
 */
package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pdb.app.base.common.NestedAppTopBarScrollBehavior
import pdb.app.base.common.NestedContentBarScrollBehavior

fun View.enableBarBehavior(lifecycle: Lifecycle) {
    lifecycle.coroutineScope.launch {
        delay(16)
        getBarBehavior()?.setScrollEnabled(true)
    }
}

fun View.getBarBehavior(): NestedAppTopBarScrollBehavior? {
    // Throws ClassCastException unless the view has CoordinatorLayout params; any other behavior
    // yields null.
    return (layoutParams as CoordinatorLayout.LayoutParams).behavior as? NestedAppTopBarScrollBehavior
}

fun View.setBarOffset(translateRatio: Float = 1F) {
    getBarBehavior()?.apply {
        setTranslateRatio(translateRatio)
        setScrollEnabled(false)
    }
}

fun View.getScrollBehavior(): NestedContentBarScrollBehavior? = nestedScrollTopBarBehavior()
