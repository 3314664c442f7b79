package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle

/**
 * How far a scrolling view has scrolled under a top bar, as 0..1 over the first
 * [SCROLL_RANGE_DP] dp; reported while the bound lifecycle is alive.
 */
class TopBarScrollProgress(private val view: View) {

    fun bindLifecycle(lifecycle: Lifecycle, onProgress: (Float) -> Unit) {
        val range = DensityUtils.dp(SCROLL_RANGE_DP).coerceAtLeast(1).toFloat()
        view.setOnScrollChangeListener { v, _, _, _, _ ->
            val offset = if (v is androidx.recyclerview.widget.RecyclerView) {
                v.computeVerticalScrollOffset()
            } else {
                v.scrollY
            }
            onProgress((offset / range).coerceIn(0f, 1f))
        }
        lifecycle.doOnDestroy { view.setOnScrollChangeListener(null) }
    }

    private companion object {
        const val SCROLL_RANGE_DP = 100
    }
}

fun View.nestedScrollTopBarBehavior(): TopBarScrollProgress? = TopBarScrollProgress(this)
