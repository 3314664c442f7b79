/*
 * Runs the fragment's height layout, skipping it when the fragment currently has no view.
 */
package pdb.app.user

import android.view.View

class ViewReadyRunnable(private val view: View, private val fragment: UserProfileFragment) :
    Runnable {
    override fun run() {
        val isInViewTree = fragment.view != null
        if (isInViewTree) {
            fragment.layoutHeights()
        }
    }
}
