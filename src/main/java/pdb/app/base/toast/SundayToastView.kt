/*
 * Shows a toast banner inside a PopupWindow, fills it from a ToastMessage and dismisses it by
 * timer, tap or swipe. setup fills the views, callbacks, gravity and animations, and show then
 * anchors the popup to the Activity's top decor view. On attach the enter animation is set on the
 * view. When it ends, the exit is posted after displayDuration. When the exit ends, the view hides
 * and, shortly after, the close callback runs and the popup is dismissed. setup should come before
 * show, because showPopup reads gravity and bottomInset and onAttachedToWindow reads
 * enterAnimation.
 */
package pdb.app.base.toast

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlin.math.abs
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView
import unnamed.DensityUtils
import unnamed.ImageRequestOptions
import unnamed.LogTag
import unnamed.StatusBarUtils
import unnamed.ToastAnimationEndCallback
import unnamed.ToastClickCallback
import unnamed.ToastCloseCallback
import unnamed.ToastMessage
import unnamed.applyBackgroundColor
import unnamed.bindView
import unnamed.findTopDecorView
import unnamed.resolveColor

class SundayToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Animation.AnimationListener, View.OnClickListener {

    private val leftIcon: ImageView by bindView(R.id.icon)
    private val rightIcon: ImageView by bindView(R.id.end_icon)
    private val rightLabelAction: TextView by bindView(R.id.tvEndLabelAction)
    private val layoutSingleLine: LinearLayout by bindView(R.id.layout_single_line)
    private val singleContentTextView: TextView by bindView(R.id.single_content)
    private val contentRoot: View by bindView(R.id.contentRoot)

    /**
     * Held weakly so the toast does not keep the callback alive; once it is collected, onClick
     * falls back to routeUrl.
     */
    private var clickCallbackRef: WeakReference<ToastClickCallback>? = null
    private var closeCallback: ToastCloseCallback? = null
    private var animationEndCallback: ToastAnimationEndCallback? = null
    /**
     * Holds the runnable last posted by scheduleExitAnimation.
     */
    private var dismissTask: Runnable? = null

    /**
     * Defaults; setup replaces either one only when the message carries a resource id above zero.
     */
    private var enterAnimation = AnimationUtils.loadAnimation(context, R.anim.toast_enter_anim)
    private var exitAnimation = AnimationUtils.loadAnimation(context, R.anim.toast_exit_anim)

    /**
     * Milliseconds between the end of the enter animation and the start of the exit; setup
     * overwrites it.
     */
    private var displayDuration = 3000L
    private var vibrateOnShow = false
    private var gravity = Gravity.TOP
    /**
     * Bottom padding, set only for Gravity.BOTTOM to the navigation bar height but at least 30dp;
     * for example, a 48px bar on a device where 30dp is 90px gives 90.
     */
    private var bottomInset = 0

    private var routeUrl = ""
    /**
     * Index 0 of the screen size is used as the width, so the popup spans the screen horizontally.
     */
    private val toastWidth = DensityUtils.screenSize(context)[0]

    private var popupWindow: PopupWindow? = null
    /**
     * touchDownY is in raw screen coordinates, and initialY is the view's y at ACTION_DOWN, which
     * resetPosition animates back to.
     */
    private var touchDownY = 0f
    private var initialY = 0f
    /**
     * Swipe distance beyond which release dismisses; maxDragDistance bounds the damped drag away
     * from the dismiss edge.
     */
    private val minSwipeDistance = DensityUtils.dpToPxFloat(10, context)
    private val maxDragDistance = DensityUtils.dpToPxFloat(50, context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        setPadding(0, StatusBarUtils.statusBarHeight(), 0, 0)
        // Inflation must come before initViews, which touches the bound children.
        inflate(context, R.layout.toast_layout, this)
        initViews()
        setOnClickListener(this)
    }

    /**
     * Glide loads the icon asynchronously with the placeholder shown meanwhile, and the view is
     * made visible at once.
     */
    fun loadLeftIcon(iconUrl: String, placeHolder: Int) {
        Glide.with(context).load(iconUrl)
            .apply(ImageRequestOptions.iconOptions())
            .placeholder(placeHolder)
            .into(leftIcon)
        showView(leftIcon)
    }

    /**
     * Every right-icon overload first resizes the icon to a 29dp square with a 16dp end margin.
     */
    private fun setRightIcon(iconUrl: String) {
        adjustRightIconLayout()
        Glide.with(context).load(iconUrl).into(rightIcon)
        showView(rightIcon)
    }

    private fun setRightIcon(iconRes: Int) {
        adjustRightIconLayout()
        rightIcon.setImageResource(iconRes)
        showView(rightIcon)
    }

    private fun setRightIcon(drawable: Drawable) {
        adjustRightIconLayout()
        rightIcon.setImageDrawable(drawable)
        showView(rightIcon)
    }

    private fun setLeftIcon(iconRes: Int) {
        leftIcon.setImageResource(iconRes)
        showView(leftIcon)
    }

    fun initViews() {
        // INVISIBLE keeps the left icon's space, unlike the right icon, which is removed from
        // layout.
        leftIcon.visibility = View.INVISIBLE
        hideView(rightIcon)
    }

    fun adjustRightIconLayout() {
        val layoutParams = rightIcon.layoutParams as? MarginLayoutParams
        layoutParams?.apply {
            width = DensityUtils.dpToPx(29, context)
            height = width
            rightMargin = DensityUtils.dpToPx(16, context)
        }
        rightIcon.layoutParams = layoutParams
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers this view as listener so the enter animation's end starts the display timer.
        enterAnimation.setAnimationListener(this)
        animation = enterAnimation
    }

    fun setup(toastMessage: ToastMessage) {
        vibrateOnShow = toastMessage.vibrate

        contentRoot.applyBackgroundColor(toastMessage.backgroundColor)
        gravity = toastMessage.gravity
        // bottomInset is assigned only here, so it keeps its earlier value when gravity is not
        // BOTTOM.
        if (gravity == Gravity.BOTTOM) {
            bottomInset =
                StatusBarUtils.navigationBarHeight().coerceAtLeast(DensityUtils.dpToPx(30, context))
        }

        // Left icon precedence: a non-empty URL, then a positive resource id, otherwise GONE.
        if (toastMessage.leftIconUrl.isNotEmpty()) {
            loadLeftIcon(toastMessage.leftIconUrl, 0)
        } else if (toastMessage.leftIconRes > 0) {
            setLeftIcon(toastMessage.leftIconRes)
        } else {
            leftIcon.visibility = View.GONE
        }

        val content = toastMessage.content
        val singleLineContent = toastMessage.subContent

        // Without subContent a single line is shown; otherwise subContent follows on a second line
        // in gray_04 at 12sp.
        if (singleLineContent.isNullOrEmpty()) {
            singleContentTextView.text = content
        } else {
            val builder: SpannableStringBuilder = PBDTextView.RangeSafeSpannable {}
            builder.append(content)
            builder.append("\n")
            builder.inSpans(
                ForegroundColorSpan(
                    context.resolveColor(
                        R.color.gray_04
                    )
                ),
                AbsoluteSizeSpan(DensityUtils.spToPx(12, context).toInt())
            ) {
                append(singleLineContent)
            }
            // The builder is wrapped in an immutable SpannedString before being shown.
            singleContentTextView.text = SpannedString(builder)
        }
        showView(layoutSingleLine)
        showView(singleContentTextView)

        // Several right-side sources can apply in one setup: drawable, label, URL and resource id
        // are each checked independently, and all icon sources target the same rightIcon.
        val rightDrawable = toastMessage.rightIconDrawable
        if (rightDrawable != null) {
            setRightIcon(rightDrawable)
        }

        val labelAction = toastMessage.rightLabel
        if (labelAction != null) {
            rightLabelAction.isVisible = true
            rightLabelAction.text = labelAction
        }

        if (toastMessage.rightIconUrl.isNotEmpty()) {
            setRightIcon(toastMessage.rightIconUrl)
        }
        if (toastMessage.rightIconRes > 0) {
            setRightIcon(toastMessage.rightIconRes)
        }

        displayDuration = toastMessage.duration
        routeUrl = toastMessage.route
        clickCallbackRef = toastMessage.clickCallback
        closeCallback = toastMessage.closeCallback
        animationEndCallback = toastMessage.animationEndCallback

        // Replacing enterAnimation here only takes effect if it happens before the view is
        // attached.
        if (toastMessage.enterAnimId > 0) {
            enterAnimation = AnimationUtils.loadAnimation(context, toastMessage.enterAnimId)
        }
        if (toastMessage.exitAnimId > 0) {
            exitAnimation = AnimationUtils.loadAnimation(context, toastMessage.exitAnimId)
        }
    }

    /**
     * Clicks are disabled when the exit starts, so taps and drags during slide-out are ignored,
     * because onTouchEvent then returns false. When the exit ends, hideWithDelay runs with its
     * 100ms default.
     */
    fun startExitAnimation() {
        try {
            exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    setOnClickListener(null)
                    isClickable = false
                }

                override fun onAnimationEnd(animation: Animation) {
                    hideWithDelay()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            startAnimation(exitAnimation)
        } catch (e: Exception) {
            LogTag.error("AppToast", e)
        }
    }

    override fun onAnimationStart(animation: Animation) {
        // Goes through the overridden setVisibility, which also shows every direct child.
        isVisible = true
    }

    override fun onAnimationEnd(animation: Animation) {
        animationEndCallback?.onAnimationEnd()
        // The exit is scheduled only after the enter animation ends, so the visible time is enter
        // duration plus displayDuration.
        scheduleExitAnimation()
    }

    fun scheduleExitAnimation() {
        dismissTask = Runnable { startExitAnimation() }
        // With the default, the exit starts 3000ms after this call.
        postDelayed(dismissTask, displayDuration)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    fun show() {
        showPopup()
    }

    /**
     * On detach the listeners are dropped and any popup still showing is dismissed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        enterAnimation.setAnimationListener(null)
        setOnClickListener(null)
        removePopup()
    }

    /**
     * With animation the delay argument is ignored; without it the view hides immediately and
     * closing waits for the delay.
     */
    fun hide(animated: Boolean = true, delay: Long = 0) {
        if (animated) {
            startExitAnimation()
        } else {
            hideWithDelay(delay)
        }
    }

    /**
     * The view hides at once, while the close callback and popup dismissal run after the delay,
     * with any exception logged.
     */
    fun hideWithDelay(delay: Long = 100) {
        clearAnimation()
        isVisible = false
        postDelayed(
            {
                try {
                    closeCallback?.onClose()
                    popupWindow?.dismiss()
                } catch (e: Exception) {
                    LogTag.error("AppToast", e)
                }
            },
            delay,
        )
    }

    fun isPopupShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    fun showPopup() {
        // Shows nothing when the context is not an Activity or its window has no token yet.
        val activity = context as? Activity ?: return
        if (activity.window.decorView.windowToken == null) return

        val decorView = activity.findTopDecorView().first as ViewGroup

        val popupWindow = PopupWindow(this)
        popupWindow.width = toastWidth

        // 非全屏时，padding保留状态栏高度
        val top =
            if (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                0
            } else {
                StatusBarUtils.statusBarHeight()
            }
        // Top padding is recomputed here, replacing the status-bar padding set in init, and
        // bottomInset is applied below.
        setPadding(paddingLeft, top, paddingRight, bottomInset)

        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Clipping is disabled so the popup may be placed over the system bar regions.
        popupWindow.setClippingEnabled(false)

        try {
            // The vibration happens just before the popup is placed, with the gravity chosen in
            // setup and no offset.
            vibrateIfNeeded()
            popupWindow.showAtLocation(decorView, gravity, 0, 0)
        } catch (e: Exception) {
            LogTag.warn("AppToast", e) { "ignore this exception by leak window" }
            this.popupWindow = null
        }

        this.popupWindow = popupWindow
    }

    fun vibrateIfNeeded() {
        if (vibrateOnShow) {
            VibratorHelper.vibrateTick()
        }
    }

    override fun onClick(v: View) {
        // Hides without animation first; a live click callback with an Activity context then takes
        // precedence over the route.
        hide(false)

        val clickCallback = clickCallbackRef?.get()
        if (clickCallback != null && context is Activity) {
            clickCallback.onClick(v, context as Activity)
            return
        }

        if (routeUrl.isNotEmpty()) {
            Router.tryRoute(routeUrl)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }

        // After the exit starts, touches are no longer consumed.
        if (!isClickable) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.rawY
                initialY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // For TOP gravity, an upward drag moves the view 1:1, and a downward drag under
                // maxDragDistance moves it by 0.3 of the distance, so a 40px pull gives y = 12.
                // Past that limit, y keeps its last value. BOTTOM gravity mirrors this.
                val deltaY = event.rawY - touchDownY
                if (gravity == Gravity.TOP) {
                    // 顶部通知：上滑隐藏，下滑时形成阻尼
                    if (deltaY < 0) {
                        y = deltaY // 上滑
                    } else if (deltaY >= 0 && deltaY < maxDragDistance) {
                        y = (deltaY * 0.3f) // 下滑阻尼
                    }
                } else {
                    // 底部通知：下滑隐藏，上滑时形成阻尼
                    if (deltaY > 0) {
                        y = deltaY // 下滑
                    } else if (deltaY <= 0 && abs(deltaY) < maxDragDistance) {
                        y = (deltaY * 0.3f) // 上滑阻尼
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val deltaY = event.rawY - touchDownY
                // Movement under the system touch slop counts as a tap. A swipe toward the
                // anchored edge beyond minSwipeDistance hides with the exit animation. Anything
                // else springs back.
                if (abs(deltaY) < touchSlop) {
                    performClick() // 通知被点击
                } else if (gravity == Gravity.TOP && deltaY < -minSwipeDistance) {
                    hide() // 上滑隐藏
                } else if (gravity == Gravity.BOTTOM && deltaY > minSwipeDistance) {
                    hide() // 下滑隐藏
                } else {
                    resetPosition() // 回到原位
                }
            }
        }
        return true
    }

    // 重置到初始位置
    fun resetPosition() {
        // Animates back over 300ms to the y captured at ACTION_DOWN.
        animate().y(initialY).setDuration(300).start()
    }

    /**
     * Visibility is pushed to each direct child as well, so hiding the toast also hides its
     * content.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        for (i in 0 until childCount) {
            getChildAt(i).visibility = visibility
        }
    }

    fun showView(view: View) {
        view.isVisible = true
    }

    fun hideView(view: View) {
        view.isVisible = false
    }

    /**
     * popupWindow is cleared even when it was not showing, so isPopupShowing returns false
     * afterward.
     */
    fun removePopup() {
        if (isPopupShowing()) {
            popupWindow?.dismiss()
        }
        popupWindow = null
    }

    companion object
}
