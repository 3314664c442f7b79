package unnamed

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The bottom sheet behavior the view has in its CoordinatorLayout, or null. */
val View.bottomSheetBehavior: BottomSheetBehavior<View>?
    get() = ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)
        ?.let { @Suppress("UNCHECKED_CAST") (it as BottomSheetBehavior<View>) }

/**
 * Hands [onProgress] how far the sheet is expanded (0 collapsed .. 1 expanded) while it moves,
 * until [lifecycle] is destroyed.
 */
fun BottomSheetBehavior<*>.observeProgress(lifecycle: Lifecycle, onProgress: (Float) -> Unit) {
    val callback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onProgress(slideOffset.coerceIn(0f, 1f))
        }
    }
    addBottomSheetCallback(callback)
    lifecycle.doOnDestroy { removeBottomSheetCallback(callback) }
}
