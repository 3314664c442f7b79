/*
 * Runs on gesture release. It stops accepting scroller input, then expands or collapses peekTab
 * based on velocity, the accumulated offsetDy and peekTab's offsetY.
 */
package pdb.app.user.profile

import kotlin.jvm.internal.Ref
import unnamed.dp

private class ScrollSettleHandler(
    private val acceptScroller: Ref.BooleanRef,
    private val offsetDy: Ref.IntRef,
    private val baseContent: ProfileScrollerView,
    private val fragment: ProfileDetailFragment
) : Function1<Float, Unit> {
    override fun invoke(velocity: Float) {
        val peekTopMin = 20.dp
        acceptScroller.element = false
        // A negative velocity always collapses. Otherwise peekTab expands when offsetDy is
        // positive, when velocity is over 10000, when velocity is over 100 with the content at its
        // top, or when offsetDy or offsetY reaches 20 dp. For example, velocity 50, offsetDy 0,
        // scrollable content and offsetY under 20 dp collapses.
        if (velocity >= 0 && (offsetDy.element > 0 || velocity > 10000 || ((!baseContent.canScrollVertically(
                -1
            ) && velocity > 100) || offsetDy.element >= peekTopMin || fragment.binding.peekTab.offsetY >= peekTopMin))
        ) {
            fragment.binding.peekTab.animateExpand(200)
        } else {
            fragment.binding.peekTab.animateCollapse()
        }
    }
}
