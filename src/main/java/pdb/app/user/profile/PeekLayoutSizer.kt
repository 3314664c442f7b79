/*
 * A Runnable that sizes things from measured heights: it sets the scroller's top padding to the
 * header's height, and it sets peek's height to a quarter of the root height below appTopBar.
 */
package pdb.app.user.profile

import android.view.View

private class PeekLayoutSizer(
    private val header: View,
    private val scroller: ProfileScrollerView,
    private val fragment: ProfileDetailFragment
) : Runnable {
    override fun run() {
        // Only the top padding changes; the left, right and bottom padding keep their current
        // values.
        scroller.setPadding(
            scroller.paddingLeft,
            header.measuredHeight,
            scroller.paddingRight,
            scroller.paddingBottom
        )
        // Integer division truncates; for example, a root of 2010 minus a bar of 150 is 1860,
        // which gives a height of 465.
        fragment.binding.peek.layoutParams =
            fragment.binding.peek.layoutParams.also {
                it.height =
                    (fragment.binding.root.measuredHeight - fragment.binding.appTopBar.measuredHeight) / 4
            }
    }
}
