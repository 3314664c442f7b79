/*
 * Calls the fragment's layoutHeights only while the fragment still has a view; otherwise the run
 * does nothing.
 */
package pdb.app.user

import android.view.View

class ViewRefreshRunnable(private val view: View,
                          private val fragment: UserProfileFragment) : Runnable {
    override fun run() {
        val isInViewTree = fragment.view != null
        if (isInViewTree) {
            fragment.layoutHeights()
        }
    }
}
