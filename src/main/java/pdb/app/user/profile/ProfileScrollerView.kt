/*
 * Extends ScrollView to notify a listener when a touch starts. When the touch ends, it reports the
 * Y velocity of the most recent nested pre-fling dispatched during that gesture. The velocity is
 * captured in dispatchNestedPreFling and reported after super.dispatchTouchEvent returns.
 */
package pdb.app.user.profile

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import unnamed.LogTag
import unnamed.Logger

// 继承自 ScrollView 的自定义滚动视图
// 可捕获触摸按下（重置惯性速度）和抬起/取消（上报最近一次惯性速度）事件
class ProfileScrollerView : ScrollView {

    private var lastFlingVelocity = 0.0f

    /**
     * Logs each requested fling velocity, then flings normally.
     */
    override fun fling(velocityY: Int) {
        Logger.log(LogTag.DEFAULT) { "XXXX fling $velocityY" }
        super.fling(velocityY)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // 记录最近一次惯性滑动的 Y 速度
        lastFlingVelocity = velocityY
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    // 手指按下时回调；抬起或取消时回调最近一次惯性滑动的 Y 速度
    var onTouchUp: ((Float) -> Unit)? = null
    var onTouchDown: (() -> Unit)? = null


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Reset on each down, so a gesture that ends without a fling reports 0 rather than
                // the previous gesture's velocity.
                lastFlingVelocity = 0.0f
                onTouchDown?.invoke()
            }
        }
        // super runs first. The ACTION_UP handling in onTouchEvent performs the nested pre-fling,
        // so the velocity is recorded before onTouchUp is called.
        return super.dispatchTouchEvent(ev).also {
            when (ev?.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onTouchUp?.invoke(lastFlingVelocity)
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)
    /**
     * Passes the platform scrollViewStyle as the default style, so the shorter constructors style
     * the view like a plain ScrollView.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.scrollViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
