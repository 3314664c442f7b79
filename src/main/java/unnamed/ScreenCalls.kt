package unnamed

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.Flow

/* Screen helpers of the subscriber sheet and the AI friend screens. */

/** A lazy value for the main thread only: no lock. */
fun <T> lazyUnSafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** The view model of [modelClass] kept by [owner]. */
fun <T : ViewModel> createViewModel(modelClass: Class<T>, owner: ViewModelStoreOwner): T =
    ViewModelProvider(owner)[modelClass]

/** Collects this flow while [lifecycle] is at least started. */
suspend fun <T> Flow<T>.doCollect(lifecycle: Lifecycle, action: suspend (T) -> Unit) {
    flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { action(it) }
}

/** Draws the window behind the system bars; the screen pads itself. */
fun Window.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(this, false)
}

/** Pads the bottom of this view by the system bars' bottom inset plus [extra] pixels. */
fun View.applySystemWindowInsetsBottom(extra: Int = 0) {
    val start = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.updatePadding(bottom = start + extra + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** The pager's child at [position]: index 0 is the RecyclerView that holds the pages. */
fun ViewPager2.findViewByPosition(position: Int): View? = getChildAt(position)
