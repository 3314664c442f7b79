/*
 * Passes every touch event to a gesture helper before the normal LinearLayout dispatch. The
 * verticalGesture and discardY setters copy their values to the helper.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import unnamed.GestureHelper as PagerGestureHelper

open class PagerGestureImproveLinearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle) {

    var verticalGesture: Boolean = false
        set(value) {
            gestureHelper.verticalGesture = value
            field = value
        }

    private val gestureHelper = PagerGestureHelper(this)

    var discardY: Float = -1f
        set(value) {
            field = value
            gestureHelper.discardY = value
        }

    /**
     * The helper sees each event, including ones a child later consumes. Its result does not
     * change the dispatch result.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureHelper.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

}
