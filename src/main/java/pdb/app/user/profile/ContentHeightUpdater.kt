/*
 * A Runnable that sets the header's height to the root's measured height minus the measured
 * heights of appTopBar and peekTab.
 */
package pdb.app.user.profile

import android.view.View

private class ContentHeightUpdater(
    private val header: View,
    private val fragment: ProfileDetailFragment
) : Runnable {
    override fun run() {
        // This reads measured sizes, so it must run after layout has happened. Assigning
        // layoutParams back requests a new layout; for example, a root of 2000 with 150 and 100
        // gives 1750.
        header.layoutParams = header.layoutParams.also { layoutParams ->
            layoutParams.height =
                fragment.binding.root.measuredHeight - fragment.binding.appTopBar.measuredHeight - fragment.binding.peekTab.measuredHeight
        }
    }
}
