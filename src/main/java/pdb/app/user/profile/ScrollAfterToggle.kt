/*
 * Runs after a toggle. When the toggle is on and offsetDy is positive, it posts a scroll of the
 * base content by minus offsetDy. In every case it then calls updateAddButton.
 */
package pdb.app.user.profile

import kotlin.jvm.internal.Ref

private class ScrollAfterToggle(
    private val offsetDy: Ref.IntRef,
    private val baseContent: ProfileScrollerView,
    private val fragment: ProfileDetailFragment
) : Function1<Boolean, Unit> {
    override fun invoke(toggled: Boolean) {
        if (toggled && offsetDy.element > 0) {
            // Posting delays the scroll until the queued task runs; the check inside skips the
            // scroll if the fragment's view has been destroyed by then.
            baseContent.post {
                ScrollAfterToggle.scrollBaseContentIfAttached(
                    fragment,
                    baseContent,
                    offsetDy
                )
            }
        }
        fragment.updateAddButton()
    }
    companion object {

        @JvmStatic
        private fun scrollBaseContentIfAttached(
            fragment: ProfileDetailFragment,
            baseContent: ProfileScrollerView,
            offsetDy: Ref.IntRef,
        ) {
            if (fragment.view != null) {
                // offsetDy is read when the task runs, not when it is posted; for example, 120 at
                // that moment scrolls the content up by 120 px.
                baseContent.scrollBy(0, -offsetDy.element)
            }
        }
    }
}
