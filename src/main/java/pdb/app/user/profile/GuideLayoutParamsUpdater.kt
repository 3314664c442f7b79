/*
 * Positions the guide view at the bottom end of the screen, level with the add button, or removes
 * the guide when the fragment has no context.
 */
package pdb.app.user.profile

import android.graphics.Rect
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import pdb.app.base.wigets.guide.GuideView
import unnamed.ColorUtils2
import unnamed.DensityUtils

class GuideLayoutParamsUpdater(
    private val fragment: ProfileDetailFragment,
    private val guideView: GuideView,
) : (FrameLayout.LayoutParams, Rect) -> Unit {
    override fun invoke(lp: FrameLayout.LayoutParams, rect: Rect) {
        // Without a context, requireContext would throw, so the guide is taken out of its parent
        // instead.
        if (fragment.context == null) {
            ColorUtils2.removeFromParent(guideView)
        } else {
            lp.gravity = Gravity.END or Gravity.BOTTOM
            lp.marginEnd = DensityUtils.dpToPx(86, fragment.requireContext())
            // The margin reaches the add button's vertical middle: for example, a 24px margin plus
            // 56px / 2 gives 52px.
            lp.bottomMargin =
                ((fragment.binding.ivAdd.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                    fragment.binding.ivAdd.measuredHeight / 2
        }
    }
}
