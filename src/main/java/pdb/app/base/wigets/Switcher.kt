/*
 * Draws an animated on/off switch as a rounded track and a circular thumb. Both are driven by
 * `progress`, a value from 0 (off) to 1 (on). `progress` blends the track between the unchecked
 * and checked colours and places the thumb between its two end positions. `setChecked` jumps
 * straight to the end value, while `setCheckedAnimated` and `toggle` run a 150 ms animation from
 * the current `progress`. Detaching from the window cancels any animation and snaps `progress` to
 * match `checked`.
 */
package pdb.app.base.wigets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.animation.ArgbEvaluator
import pdb.app.base.R
import unnamed.AnimInterpolators
import unnamed.dpToPx
import unnamed.getColorCompat

/**
 * 动画开关
 */
class Switcher
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

  private var checked = false

  private var thumbWidth = 20.dpToPx(context)

  private var thumbColor = Color.WHITE

  private var checkedTrackColor = context.getColorCompat(R.color.pbdgreen_03)

  private var uncheckedTrackColor = context.getColorCompat(R.color.gray_05)

  private val thumbInset = 2.dpToPx(context)

  private val colorEvaluator = ArgbEvaluator.getInstance()

  private var progress = 0f

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  init {
    // With null `attrs` every read returns the default already held in the field.
    context.obtainStyledAttributes(attrs, R.styleable.Switcher).also {
      thumbWidth = it.getDimensionPixelSize(R.styleable.Switcher_thumbWidth, thumbWidth)
      thumbColor = it.getColor(R.styleable.Switcher_thumbColor, thumbColor)
      checkedTrackColor =
        it.getColor(R.styleable.Switcher_checkedTrackColor, checkedTrackColor)
      uncheckedTrackColor =
        it.getColor(R.styleable.Switcher_uncheckedTrackColor, uncheckedTrackColor)
    }.recycle()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // The measure specs are ignored, and the size comes only from the thumb and padding. With the
    // 20 dp thumb and 2 dp inset, that is 44 dp by 24 dp plus padding.
    setMeasuredDimension(
      paddingStart + paddingEnd + thumbWidth * 2 + thumbInset * 2,
      paddingTop + paddingBottom + thumbWidth + thumbInset * 2
    )
  }

  override fun onDraw(canvas: Canvas) {
    // The track is the thumb plus an inset on each side, and its radius is half its height, so its
    // ends are semicircles.
    val trackHeight = thumbWidth + thumbInset * 2f
    val trackRadius = trackHeight / 2f
    paint.color =
      colorEvaluator.evaluate(
        progress,
        uncheckedTrackColor,
        checkedTrackColor
      ) as Int
    canvas.drawRoundRect(
      paddingStart.toFloat(),
      paddingTop.toFloat(),
      width.toFloat() - paddingEnd,
      paddingTop + trackHeight,
      trackRadius,
      trackRadius,
      paint
    )
    // The thumb centre moves linearly between the two end positions. For example, with no padding
    // and a width of 44 dp, the start is 12 dp and the end is 32 dp, so a progress of 0.5 puts the
    // centre at 22 dp.
    val offsetStart = paddingStart + thumbInset + (thumbWidth / 2f)
    val offsetEnd = width - paddingEnd - thumbInset - (thumbWidth / 2f)
    val thumbOffset = offsetStart + ((offsetEnd - offsetStart) * progress)
    val thumbY = paddingTop + (trackHeight / 2).toFloat()
    val thumbRadius = thumbWidth / 2f
    paint.color = thumbColor
    canvas.drawCircle(thumbOffset, thumbY, thumbRadius, paint)
  }

  fun setCheckedAnimated(newChecked: Boolean, animation: Boolean) {
    if (checked == newChecked) {
      return
    }
    if (!animation) {
      this.setChecked(newChecked)
      return
    }
    // `checked` changes before the animation runs, so `isChecked` reports the target value while
    // the thumb is still moving. Because the animation starts from the current `progress`,
    // reversing mid-way continues from where the thumb is.
    checked = newChecked
    if (checked) {
      animateOn()
    } else {
      animateOff()
    }
  }

  fun setChecked(newChecked: Boolean) {
    if (checked == newChecked) {
      return
    }
    // Cancelling first stops a running animation from overwriting the snapped `progress` on its
    // next frame.
    animator?.cancel()
    progress = if (newChecked) 1f else 0f
    pendingChecked = newChecked
    checked = newChecked
    invalidate()
  }

  fun isChecked() = checked

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    animator?.cancel()
    // This snap means a view that is reattached draws in its final position rather than
    // mid-animation.
    progress = if (checked) 1f else 0f
  }

  fun toggle() = setCheckedAnimated(!checked, true)

  private var animator: Animator? = null

  private var pendingChecked = false

  private fun onProgressUpdate(va: ValueAnimator) {
    progress = va.animatedValue as Float
    invalidate()
  }

  private fun animateProgress(from: Float, to: Float) {
    // A new animator is created for each change and stored in `animator` so the next change or a
    // detach can cancel it.
    ValueAnimator.ofFloat(from, to).also {
      it.duration = 150
      it.interpolator = AnimInterpolators.defaultInterpolator()
      it.addUpdateListener { va -> onProgressUpdate(va) }
    }.also { animator = it }.start()
  }

  private fun animateOn() {
    animator?.cancel()
    animateProgress(progress, 1f)
  }

  private fun animateOff() {
    animator?.cancel()
    animateProgress(progress, 0f)
  }

}
