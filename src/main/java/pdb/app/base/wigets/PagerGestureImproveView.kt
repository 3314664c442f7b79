/*
 * A FrameLayout that passes every touch event it dispatches to a GestureHelper, and whose
 * verticalGesture and discardY properties copy each new value into that helper.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.GestureHelper

open class PagerGestureImproveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {
    protected val gestureHelper = GestureHelper(this)

    var verticalGesture = false
        set(value) {
            gestureHelper.verticalGesture = value
            field = value
        }

    var discardY = -1F
        set(value) {
            field = value
            gestureHelper.discardY = value
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The helper sees each event first, and its result is ignored, so the normal dispatch to
        // children still runs after it.
        gestureHelper.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
