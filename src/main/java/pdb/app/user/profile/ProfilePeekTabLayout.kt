/*
 * Lets the user drag a peek bar to slide its parent view between a collapsed Y (bottomY) and an
 * expanded Y (topY), and shows two tabs with counts, with an indicator under the selected one.
 * setupOnPreDraw is what measures topY and parentHeight and parks the parent at bottomY, so the
 * position maths depends on it having run. dispatchTouchEvent moves the parent while dragging and
 * on release picks animateExpand or animateCollapse. The animators' update listeners feed
 * notifyProgress, and their end listeners commit isExpended through setExpend. Tab taps go through
 * setTabOneSelected, which recolours the text, triggers a redraw of the indicator in dispatchDraw
 * and reports to tabClickListener.
 */
package pdb.app.user.profile

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import kotlin.math.abs
import kotlin.math.max
import pdb.app.base.R as BaseR
import pdb.app.user.R
import pdb.app.wording.R as WordingR
import unnamed.AnimInterpolators
import unnamed.ColorUtils2
import unnamed.ColorUtils
import unnamed.DensityUtils

// 可拖动展开/折叠的个人页标签栏：松手时根据拖动位置与速度吸附到展开或折叠位置；包含两个带计数的标签，点击可切换，并通过 onExpendChanged、expendProgressListener、tabClickListener 回调展开状态、展开进度与选中的标签。
class ProfilePeekTabLayout : LinearLayout {
    private var selectedColor = ColorUtils.getColor(context, BaseR.color.gray_02)
    private var unselectedColor = ColorUtils.getColor(context, BaseR.color.gray_04)

    // 点击标签时为 true，更新计数时重置为 false，作为 tabClickListener 的第二个参数
    private var tabOneActive = true
    /**
     * Which tab is highlighted. It starts true to match the colours set in init, and only
     * setTabOneSelected changes it.
     */
    private var tabOneSelected = true

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Gap below the tab text where the indicator bar starts; the bar is 2 * indicatorRadius, that
     * is 2 dp, tall.
     */
    private val indicatorOffset = DensityUtils.dpToPx(4, context)
    private val indicatorRadius = DensityUtils.dpToPxF(1, context)
    /**
     * Vertical distance from the down point that a move must exceed before the gesture becomes a
     * drag; shorter moves stay clicks on the tabs.
     */
    private val dragThreshold = DensityUtils.dpToPxF(12, context)
    /**
     * Upper bound passed to computeCurrentVelocity, so the release velocity read in yVelocity is
     * capped.
     */
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat()

    private val tabOneLabel: TextView
    private val tabOneCount: TextView
    private val separator: View
    private val tabTwoLabel: TextView
    private val tabTwoCount: TextView
    /**
     * The last title given to setTabOneText, kept so updateCounts can rebuild the label after
     * appending the suffix for a negative count; null falls back to profile_personality_tab.
     */
    private var tabOneTitle: String? = null
    private var parentHeight = 0f           // root 高度减去本视图高度，在预绘制时计算。
    private var topY = 0f                   // bar 的高度，展开时父视图的 Y。
    private var topOffset = 0               // 底部额外偏移量。
    // 折叠时父视图的 Y。
    private val bottomY: Float get() = parentHeight - topOffset

    // 指示条的位置
    private var tabOneIndicatorLeft = 0f
    private var tabOneIndicatorRight = 0f
    private var tabTwoIndicatorLeft = 0f
    private var tabTwoIndicatorRight = 0f
    private var indicatorTop = 0f

    /**
     * Changes bottomY and so the collapsed position, but does not move the parent; it only reports
     * the progress that results at the parent's current y.
     */
    fun setTopOffset(offsetY: Int) {
        topOffset = offsetY
        notifyProgress()
    }

    /** 点击标签或开始展开动画后为 true */
    var hasManualTap = false
        private set

    /** 父视图相对折叠位置的偏移：bottomY - y */
    val offsetY: Float
        get() = bottomY - parentView.y

    /** 展开进度，0 为折叠，1 为展开 */
    val progress: Float
        get() {
            // Example: topY 100, bottomY 900 and parent y 500 give (900 - 500) / 800 = 0.5; when
            // bottomY equals topY the division yields NaN or infinity and 0 is returned instead.
            val y = parentView.y
            val p = (bottomY - y) / (bottomY - topY)
            return if (p.isNaN() || p.isInfinite()) 0f else p
        }

    /** 是否展开 */
    var isExpended: Boolean = false
        private set
    val isTabOneSelected: Boolean
        get() = tabOneSelected

    init {
        indicatorPaint.color = ColorUtils.getColor(context, BaseR.color.pbdgreen_04)
        LayoutInflater.from(context).inflate(R.layout.view_profile_tab, this, true)
        // The indices follow the child order of view_profile_tab: label one, count one, separator,
        // label two, count two; a layout with another order makes these casts fail.
        tabOneLabel = getChildAt(0) as TextView
        tabOneCount = getChildAt(1) as TextView
        separator = getChildAt(2)
        tabTwoLabel = getChildAt(3) as TextView
        tabTwoCount = getChildAt(4) as TextView
        tabOneLabel.maxLines = 1
        tabOneLabel.ellipsize = TextUtils.TruncateAt.MIDDLE
        tabTwoLabel.maxLines = 1
        tabTwoLabel.ellipsize = TextUtils.TruncateAt.MIDDLE

        // Caps tab one's label at half the screen width, so a long title is ellipsized in the
        // middle instead of widening the row.
        tabOneLabel.maxWidth = (resources.displayMetrics.widthPixels * 0.5).toInt()
        // Both tab handlers set tabOneActive to true before selecting, so tabClickListener gets
        // true as its second argument for a tap. They then request expansion, which returns at
        // once when already expanded.
        val tabOneClick = View.OnClickListener {
            tabOneActive = true
            hasManualTap = true
            setTabOneSelected(true)
            setExpendAnimated(true)
        }
        tabOneLabel.setOnClickListener(tabOneClick)
        tabOneCount.setOnClickListener(tabOneClick)

        val tabTwoClick = View.OnClickListener {
            tabOneActive = true
            hasManualTap = true
            setTabOneSelected(false)
            setExpendAnimated(true)
        }
        // These initial colours must agree with tabOneSelected = true, because setTabOneSelected
        // only recolours on a change.
        tabOneLabel.setTextColor(selectedColor)
        tabOneCount.setTextColor(selectedColor)
        tabTwoLabel.setTextColor(unselectedColor)
        tabTwoCount.setTextColor(unselectedColor)
        tabTwoLabel.setOnClickListener(tabTwoClick)
        tabTwoCount.setOnClickListener(tabTwoClick)
    }

    fun setTabOneText(text: String) {
        tabOneLabel.text = text
        tabOneTitle = text
    }

    fun setTabTwoText(text: String) {
        tabTwoLabel.text = text
    }

    /**
     * A negative count marks a tab as unavailable. For tab two, the label, count and separator are
     * hidden. For tab one, the tab is disabled, its count hidden and not_open_with_brace appended
     * to its title.
     */
    fun updateCounts(one: Int, two: Int, selectTab: Boolean = true) {
        tabOneCount.text = ColorUtils2.formatCount(one, false)
        tabTwoCount.text = ColorUtils2.formatCount(two, false)
        if (two < 0) {
            tabTwoLabel.visibility = View.GONE
            tabTwoCount.visibility = View.GONE
            separator.visibility = View.GONE
        } else {
            tabTwoLabel.visibility = View.VISIBLE
            tabTwoCount.visibility = View.VISIBLE
            separator.visibility = View.VISIBLE
        }

        if (one < 0) {
            tabOneLabel.isEnabled = false
            tabOneCount.isEnabled = false
            tabOneCount.visibility = View.GONE
            tabOneLabel.text = (tabOneTitle ?: context.getString(WordingR.string.profile_personality_tab)) +
                context.getString(WordingR.string.not_open_with_brace)

        } else {
            tabOneCount.visibility = View.VISIBLE
            tabOneCount.isEnabled = true
            tabOneLabel.isEnabled = true
            tabOneLabel.text = tabOneTitle ?: context.getString(WordingR.string.profile_personality_tab)
        }
        // Reset so that the selection made below reaches tabClickListener with false as its second
        // argument, which tells it apart from a tap.
        tabOneActive = false
        // Tab one wins when its count is non-negative, otherwise tab two if its count is
        // non-negative; with both negative the current selection stays. Example: updateCounts(-1,
        // 5) selects tab two.
        if (selectTab) {
            if (one >= 0) {
                setTabOneSelected(true)
            } else if (two >= 0) {
                setTabOneSelected(false)
            }
        }
    }

    var onExpendChanged: ((Boolean) -> Unit)? = null

    private inner class PreDrawRunnable(
        private val root: View,
        private val peek: ProfilePeekTabLayout,
        private val bar: View
    ) : Runnable {
        override fun run() {
            // Runs once before root's first draw, when measured sizes exist. Example: bar 100,
            // root 2000 and this view 120 give topY 100 and parentHeight 1880, and with topOffset
            // 0 the parent is placed at y 1880.
            peek.topY = bar.measuredHeight.toFloat()
            peek.parentHeight = (root.measuredHeight - peek.measuredHeight).toFloat()
            peek.parentView.y = peek.bottomY
            if (peek.topOffset > 0) {
                notifyProgress()
            }
        }
    }

    /** root 首次预绘制时按 bar 与 root 的高度计算展开、折叠位置，并把父视图移到折叠位置。 */
    fun setupOnPreDraw(root: View, bar: View) {
        OneShotPreDrawListener.add(root, PreDrawRunnable(root, this, bar))
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    val parentView: View
        get() = parent as View

    private val yVelocity: Float
        get() {
            // Returns 0 when no gesture is tracked. Otherwise the velocity is in pixels per second
            // (units 1000), capped at maxFlingVelocity, for the pointer recorded during the drag;
            // a negative value means upward.
            val tracker = velocityTracker ?: return 0f
            tracker.computeCurrentVelocity(1000, maxFlingVelocity)
            return tracker.getYVelocity(lastPointerId)
        }

    /**
     * 状态变化时回调 [onExpendChanged]；展开时额外回调 expendProgressListener(1f)。
     */
    private fun setExpend(expend: Boolean) {
        // Only a real change fires the callbacks, so a second call from an animation's end
        // listener after setExpendAnimated already set the state does nothing.
        if (isExpended != expend) {
            isExpended = expend
            onExpendChanged?.invoke(expend)
            if (expend) {
                expendProgressListener?.invoke(1f)
            }
        }
    }

    /** 按进度（0 折叠，1 展开）设置父视图位置并回调进度。 */
    fun applyProgress(progress: Float) {
        // Does not change isExpended. Example: topY 100, bottomY 900 and progress 0.25 give y =
        // 900 - 800 * 0.25 = 700.
        parentView.y = bottomY - (bottomY - topY) * progress
        expendProgressListener?.invoke(progress)
    }

    fun setExpendAnimated(expend: Boolean) {
        // The state is committed before the animation starts, so isExpended already reads the
        // target while the parent is still moving.
        if (isExpended == expend) {
            return
        }
        setExpend(expend)
        if (expend) {
            animateExpand()
        } else {
            animateCollapse()
        }
    }

    fun notifyProgress() { parentView.let { parent ->
        val p = (bottomY - parent.y) / (bottomY - topY)
        if (!p.isNaN() && !p.isInfinite()) {
            expendProgressListener?.invoke(p)
        }
    } }

     fun setTabOneSelected(isSelected: Boolean) {
         // Colours change only on a real switch, but the listener is called on every call,
         // including a repeated selection of the same tab.
         if (tabOneSelected != isSelected) {
             if (isSelected) {
                 tabOneLabel.setTextColor(selectedColor)
                 tabOneCount.setTextColor(selectedColor)
                 tabTwoLabel.setTextColor(unselectedColor)
                 tabTwoCount.setTextColor(unselectedColor)
             } else {
                 tabOneLabel.setTextColor(unselectedColor)
                 tabOneCount.setTextColor(unselectedColor)
                 tabTwoLabel.setTextColor(selectedColor)
                 tabTwoCount.setTextColor(selectedColor)
             }
             invalidate()
         }
         tabOneSelected = isSelected
         tabClickListener?.invoke(isSelected, tabOneActive)
    }

    var tabClickListener: ((Boolean, Boolean) -> Unit)? = null

    /** Replaces the selected and unselected text colours and repaints both tabs with them. */
    fun updateTabColors(selected: Int, unselected: Int) {
        selectedColor = selected
        unselectedColor = unselected
        val one = if (tabOneSelected) selected else unselected
        val two = if (tabOneSelected) unselected else selected
        tabOneLabel.setTextColor(one)
        tabOneCount.setTextColor(one)
        tabTwoLabel.setTextColor(two)
        tabTwoCount.setTextColor(two)
        invalidate()
    }

    private var lastPointerId = -1

    private var downY = 0f
    private var dragStartY = 0f

    // 在选中标签下方绘制指示条
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // No indicator is drawn when both labels are disabled.
        if (!tabOneLabel.isEnabled && !tabTwoLabel.isEnabled) {
            return
        }
        // The bar's top is derived from tab one's label (its bottom minus bottom padding, plus
        // indicatorOffset) and is used for both tabs, so both indicators share one line.
        indicatorTop = (tabOneLabel.bottom + indicatorOffset - tabOneLabel.paddingBottom).toFloat()
        if (tabOneSelected) {
            tabOneIndicatorLeft = tabOneLabel.x
            // The right edge reaches the end of the count, measured from whichever of label and
            // count starts further right.
            tabOneIndicatorRight = max(tabOneLabel.x, tabOneCount.x) + tabOneCount.width
            canvas?.drawRoundRect(
                tabOneIndicatorLeft, indicatorTop, tabOneIndicatorRight, indicatorTop + 2 * indicatorRadius,
                indicatorRadius, indicatorRadius, indicatorPaint
            )
        } else {
            tabTwoIndicatorLeft = tabTwoLabel.x
            tabTwoIndicatorRight = max(tabTwoLabel.x, tabTwoCount.x) + tabTwoCount.width
            canvas?.drawRoundRect(
                tabTwoIndicatorLeft, indicatorTop, tabTwoIndicatorRight, indicatorTop + 2 * indicatorRadius,
                indicatorRadius, indicatorRadius, indicatorPaint
            )
        }
    }

    // 拖动超过阈值后跟随手指移动父视图（限制在 topY~bottomY），松手时按位置与速度展开或折叠。
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // With both labels disabled, every event is consumed here and never reaches the tabs.
        if (!(tabOneLabel.isEnabled || tabTwoLabel.isEnabled)) {
            return true
        }
        // Touches that arrive while an expand or collapse animation runs are swallowed, so a drag
        // cannot move the parent against the animator.
        if (animator?.isRunning == true) {
            return true
        }

        // Each gesture gets a fresh VelocityTracker, and the previous one is recycled first.
        if (event.action == MotionEvent.ACTION_DOWN) {
            downY = event.y
            dragging = false
            velocityTracker?.recycle()
            velocityTracker = null
            velocityTracker = VelocityTracker.obtain()
            lastPointerId = -1
        }
        velocityTracker?.addMovement(event)

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (abs(downY - event.y) > dragThreshold) {
                    // dragStartY is fixed at the first move past the threshold. Every later move
                    // adds event.y - dragStartY to the parent's current y, then clamps the result
                    // to topY..bottomY.
                    if (!dragging) { dragStartY = event.y }
                    dragging = true
                    lastPointerId = event.getPointerId(event.actionIndex)
                }
                if (dragging) {
                    val view = parentView
                    var y = view.y
                    y += event.y - dragStartY
                    val y1 = topY
                    val y2 = bottomY
                    if (y <= y1) {
                        y = y1
                    } else if (y >= y2) {
                        y = y2
                    }
                    view.y = y
                    notifyProgress()
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Only a drag decides the end state; a short tap falls through to the children.
                // Example with topY 100 and bottomY 900 (span 800): while collapsed, a velocity
                // below -5 px/s or a y under 600 expands. While expanded, it stays expanded only
                // with a velocity of at most 5 and a y of at most 200. Every other case collapses.
                if (dragging) {
                    parentView.y.let { y ->
                        val velocityY = yVelocity

                        if (!isExpended && (velocityY < -5f || y < (bottomY - topY) * 3 / 4)) {
                            animateExpand()
                        } else if (isExpended && velocityY <= 5f && y <= (bottomY - topY) / 4) {
                            animateExpand()
                        } else {
                            animateCollapse()
                        }
                    }
                    lastPointerId = -1
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private var velocityTracker: VelocityTracker? = null
    private var dragging = false

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean = dragging

    /**
     * Becomes true once a drag starts, so ViewGroup dispatch takes the remaining events away from
     * the tabs, which receive a cancel and do not register a click.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = dragging

    var expendProgressListener: ((Float) -> Unit)? = null

    /**
     * Claiming every event keeps the gesture arriving after ACTION_DOWN even when no child handles
     * it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling still fires the animator's end listener, which commits that animation's
        // target state.
        animator?.cancel()
        lastPointerId = -1
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private var animator: Animator? = null

    /**
     * Starts from the parent's current y, so a partial drag continues from there; isExpended
     * becomes true only in onAnimationEnd. Cancelling the previous animator fires its end listener
     * first, so an interrupted collapse commits false before this one runs.
     */
    fun animateExpand(duration: Long = 300L) {
        hasManualTap = true
        animator?.cancel()
        val view = parentView
        ObjectAnimator.ofFloat(view, View.Y, view.y, topY).apply {
            interpolator = AnimInterpolators.standard()
            setDuration(duration)
            // Each frame reports progress, so listeners follow the motion.
            addUpdateListener { notifyProgress() }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                override fun onAnimationEnd(animation: Animator) { setExpend(true) }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
            this@ProfilePeekTabLayout.animator = this
        }
    }

    /**
     * Mirrors animateExpand toward bottomY, which is read once at the start; unlike animateExpand,
     * it leaves hasManualTap alone.
     */
    fun animateCollapse(duration: Long = 300L) {
        animator?.cancel()
        val view = parentView
        val endY = bottomY
        ObjectAnimator.ofFloat(view, View.Y, view.y, endY).apply {
            interpolator = AnimInterpolators.standard()
            setDuration(duration)
            addUpdateListener { notifyProgress() }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }
                override fun onAnimationEnd(animation: Animator) { setExpend(false) }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
            this@ProfilePeekTabLayout.animator = this
        }
    }
}
