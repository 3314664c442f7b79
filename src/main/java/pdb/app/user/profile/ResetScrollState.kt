/*
 * Puts the four gesture refs back to their idle values: no upward move, no move started, the
 * scroller accepted again and offsetDy at zero.
 */
package pdb.app.user.profile

import kotlin.jvm.internal.Ref

private class ResetScrollState(
    private val hasMoveUp: Ref.BooleanRef,
    private val isStartMove: Ref.BooleanRef,
    private val acceptScroller: Ref.BooleanRef,
    private val offsetDy: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() {
        hasMoveUp.element = false
        isStartMove.element = false
        // ScrollSettleHandler sets acceptScroller to false on release, and this sets it back to
        // true.
        acceptScroller.element = true
        offsetDy.element = 0
    }
}
