/*
 * Drives a water-drop pull indicator and other views from the pull callbacks of a
 * NestedContentBarScrollBehavior. At construction the drop view is placed below the status bar and
 * reset to hidden with zero progress, and four callbacks are registered. Pull updates translate
 * the views and, when not loading, fade and slide the drop. Release starts loading and then
 * notifies the caller. Drag start clears loading. Loading state lives only in
 * waterDropView.isLoading.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.math.min
import pdb.app.base.common.NestedContentBarScrollBehavior
import pdb.app.base.wigets.WaterDropView

/**
 * 将 WaterDropView 与 NestedContentBarScrollBehavior 的下拉手势绑定
 */
class PullToRefreshBinder(
    private val waterDropView: WaterDropView,
    private val views: List<View>?,
    private val behavior: NestedContentBarScrollBehavior,
    manualStopLoading: Boolean = false,
    backAnimDuration: Long = 500,
    private val pullListener: ((Float) -> Unit)? = null,
    private val otherViews: List<View>? = null,
    private val dragFactor: Int = 0,
    pullDoneListener: () -> Unit
) {

    init {
        var params = waterDropView.layoutParams as ViewGroup.MarginLayoutParams
        // Setting the top margin to the status bar height keeps the drop below the status bar.
        params.topMargin = StatusBarUtils.statusBarHeight()
        waterDropView.layoutParams = params

        // This 16dp offset is how far the drop slides down when progress reaches 1.
        var offsetDy = DensityUtils.dpToPx(16, waterDropView.context)

        waterDropView.backAnimDuration = backAnimDuration
        waterDropView.manualStopLoading = manualStopLoading
        waterDropView.applyProgress(0f, true)
        waterDropView.alpha = 0f
        waterDropView.offsetDy = offsetDy.toFloat()

        behavior.setOnPullRelease {
            waterDropView.isLoading = true
            waterDropView.startLoading()
            pullDoneListener.invoke()
        }

        behavior.setPullListener {
            views?.let { list ->
                for (view in list) {
                    view.translationY = behavior.getMaxPullHeight() * it
                }
            }
            // This step is skipped while loading, so a pull does not move the running loading
            // indicator.
            if (!waterDropView.isLoading) {
                // Progress caps at a pull value of 0.2 and alpha at 0.1. At 0.05, alpha is 0.5,
                // progress is 0.25 and the drop moves a quarter of 16dp.
                var progress = min(it / 0.2f, 1f)
                var alpha = min(it / 0.1f, 1f)
                var translationY = progress * offsetDy
                waterDropView.alpha = alpha
                waterDropView.translationY = translationY
                waterDropView.applyProgress(it, true)
            }

            otherViews?.let { list ->
                for (view in list) {
                    // With the default dragFactor of 0, these views stay at translationY 0.
                    view.translationY = it * dragFactor
                }
            }

            pullListener?.invoke(it)
        }
        behavior.setOnDragStart {
            // Clearing the flag here lets the next pull update move and fade the drop again.
            waterDropView.isLoading = false
            waterDropView.visibility = View.GONE
        }
        behavior.setOnShown {
            if (waterDropView.isLoading) {
                return@setOnShown
            }
            waterDropView.alpha = 1f
            waterDropView.visibility = View.VISIBLE
        }
    }
}
