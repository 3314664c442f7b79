/*
 * Task that asks the tab pager to measure and lay itself out again.
 */
package pdb.app.profilebase.listdetail

import android.view.View

internal class RequestLayoutRunnable(
    private val view: View,
    private val fragment: ProfileListDetailFragment,
) : Runnable {
    override fun run() {
        fragment.binding.tabPagers.requestLayout()
    }
}
