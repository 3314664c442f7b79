/*
 * Resizes the tab pager to fill the root view's height below the header and a fixed 46dp tab
 * strip.
 */
package pdb.app.profilebase.listdetail

import android.view.View
import unnamed.DensityUtils

internal class PagerHeightAdjuster(
    private val view: View,
    private val fragment: ProfileListDetailFragment,
) : Runnable {
    override fun run() {
        val pagerLayout = fragment.binding.tabPagers

        val pagerLayoutParams = pagerLayout.layoutParams.apply {
            height = fragment.binding.root.height.let {
                val tabHeight = DensityUtils.dpToPx(46, fragment.requireContext())
                val headerHeight = fragment.binding.barContent.measuredHeight
                // Example: root 2000px, tab strip 138px at 3x density and header 400px give a
                // pager height of 1462px.
                it - tabHeight - headerHeight
            }
        }
        // Reassigning layoutParams makes the view apply the new height.
        pagerLayout.layoutParams = pagerLayoutParams
    }
}
