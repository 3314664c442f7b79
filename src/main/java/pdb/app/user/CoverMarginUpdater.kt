package pdb.app.user

import android.view.View
import android.view.ViewGroup
import unnamed.dpToPx

/**
 * Runnable that updates the cover view's topMargin based on the measured view height and triggers afterCoverMargin.
 */
internal class CoverMarginUpdater(
    private val view: View,
    private val fragment: UserProfileFragment
) : Runnable {
    override fun run() {
        val params = fragment.binding.ivCover.layoutParams as ViewGroup.MarginLayoutParams
        // measuredHeight is zero until the view is measured, so this must run after layout.
        params.topMargin = view.measuredHeight + dpToPx(12)
        // Reassigning layoutParams makes the cover apply the new margin.
        fragment.binding.ivCover.layoutParams = params
        fragment.layoutHeights()
    }
}
