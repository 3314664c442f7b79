/*
 * Shows a step-by-step onboarding overlay. The overlay is a full-screen dim layer with a hole
 * punched over each step's target, a snapshot of that target drawn on top, and the step's content
 * view placed beside it. setSteps loads the steps and posts the first one to its target view.
 * attachTo adds the overlay to a parent and stores the callback that receives each step's tag.
 * Clicking the content advances to the next step, or dismisses the overlay after the last step.
 */
package pdb.app.base.wigets.guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import unnamed.ClickActionView
import unnamed.captureBitmap
import unnamed.dismiss
import unnamed.getScreenWidth

class GuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Reports the finished step's tag before moving on. With three steps, clicks at index 0 and 1
     * show the next step, and the click at index 2 dismisses the overlay.
     */
    private val nextClickListener = OnClickListener {
        actionListener?.invoke(steps[currentIndex].tag)
        if (currentIndex == steps.size - 1) {
            dismiss(this)
        } else {
            showStepAt(++currentIndex)
        }
    }

    private val steps = arrayListOf<Step>()
    private var snapshot: Bitmap? = null
    /**
     * Black at alpha 204 of 255, about 80% opaque.
     */
    private val maskColor = ColorUtils.setAlphaComponent(Color.BLACK, 204)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetRect = Rect()
    /**
     * A negative value means dispatchDraw punches no hole.
     */
    private var cornerRadius = -1f
    private var currentIndex = 0
    private var actionListener: ((String) -> Unit)? = null
    private var attachListener: AttachStateListener? = null

    /**
     * Having a click listener makes the overlay clickable, so touches outside the content stop
     * here. Before the posted step has added its content, a tap dismisses the guide. Otherwise a
     * tap is only forwarded to a full-click TextArrowGuideView.
     */
    init {
        setOnClickListener {
            if (childCount <= 0) {
                dismiss(this)
            } else {
                (steps.getOrNull(currentIndex)?.content as? TextArrowGuideView)?.also {
                    if (it.fullClickSpace) it.performClick()
                }
            }
        }
    }

    private fun showStep(step: Step) {
        // If the capture fails, snapshot stays null and dispatchDraw skips drawing it.
        snapshot = runCatching { captureBitmap(step.target) }.getOrNull()
        step.target.getGlobalVisibleRect(targetRect)
        // With crop the hole is pill-shaped: a 48-pixel-tall target gets radius 24. Without crop
        // there is no hole, and only the snapshot shows the target.
        cornerRadius = if (step.crop) targetRect.height() / 2f else -1f
        (step.content as? ClickActionView)?.also {
            it.setClickAction(nextClickListener)
        } ?: step.content.setOnClickListener(nextClickListener)
        // The content is 60% of screen width (648 px on a 1080 px screen). The step's layout
        // lambda then places it relative to the target rectangle.
        val params = LayoutParams((getScreenWidth() * 0.6).toInt(), LayoutParams.WRAP_CONTENT)
        step.layout.invoke(params, targetRect)
        addView(step.content, params)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The mask is drawn into an offscreen layer so that CLEAR erases only the mask, not what
        // lies beneath. Restoring the layer composites the mask with its hole.
        val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        try {
            paint.color = maskColor
            canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
            if (cornerRadius >= 0) {
                paint.xfermode = clearMode
                paint.color = Color.WHITE
                canvas.drawRoundRect(
                    targetRect.left.toFloat(),
                    targetRect.top.toFloat(),
                    targetRect.right.toFloat(),
                    targetRect.bottom.toFloat(),
                    cornerRadius,
                    cornerRadius,
                    paint
                )
                paint.xfermode = null
            }
        } finally {
            canvas.restoreToCount(save)
        }
        // Children and then the snapshot are drawn after the mask, so both appear above the
        // dimming.
        super.dispatchDraw(canvas)
        snapshot?.also {
            canvas.drawBitmap(it, null, targetRect, paint)
        }
    }

    /**
     * Replaces any earlier steps and restarts from the first one. An empty list throws
     * IllegalArgumentException.
     */
    fun setSteps(steps: List<Step>): GuideView {
        require(steps.isNotEmpty()) {
            "Don't empty steps!!!"
        }
        currentIndex = 0
        this.steps.clear()
        this.steps.addAll(steps)
        showStepAt(currentIndex)
        return this
    }

    /**
     * translationZ lifts the overlay above siblings that have lower elevation.
     */
    fun attachTo(root: ViewGroup, action: (String) -> Unit): GuideView {
        actionListener = action
        val params = if (root is ConstraintLayout) { // zero size bound to all four parent edges fills the parent
            ConstraintLayout.LayoutParams(0, 0).also {
                it.topToTop = ConstraintSet.PARENT_ID
                it.startToStart = ConstraintSet.PARENT_ID
                it.endToEnd = ConstraintSet.PARENT_ID
                it.bottomToBottom = ConstraintSet.PARENT_ID
            }
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        root.addView(this, params)
        translationZ = 2000f
        return this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachListener?.unregister()
        attachListener = null
    }

    /**
     * Clears the previous step's content and listener first. An attached target gets a listener
     * that cancels the posted runnable if the target detaches before it runs. View.post on an
     * unattached target holds the runnable until that view attaches.
     */
    private fun showStepAt(index: Int) {
        removeAllViews()
        attachListener?.unregister()
        attachListener = null
        val step = steps[index]
        val runnable = Runnable {
            showStep(step)
        }
        step.target.also {
            if (!ViewCompat.isAttachedToWindow(it)) {
                if (parent != null) {
                    step.target.removeCallbacks(runnable)
                }
                return@also
            }
            it.addOnAttachStateChangeListener(
                AttachStateListener(
                    it, this, step, runnable
                ).also { listener -> attachListener = listener }
            )
        }
        step.target.post(runnable)
    }

    /**
     * layout runs with the content's LayoutParams as its receiver and the target's global visible
     * rectangle as its argument.
     */
    data class Step(
        val tag: String,
        val target: View,
        val content: View,
        val crop: Boolean = false,
        val layout: LayoutParams.(rect: Rect) -> Unit
    )

    /**
     * Acts only on detach: it unregisters itself and, while the overlay still has a parent, drops
     * the pending showStep runnable.
     */
    private class AttachStateListener(
        private val view: View,
        private val guide: GuideView,
        private val step: Step,
        private val runnable: Runnable
    ): OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        fun unregister() {
            view.removeOnAttachStateChangeListener(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            view.removeOnAttachStateChangeListener(this)
            if (guide.parent != null) {
                step.target.removeCallbacks(runnable)
            }
        }
    }
}
