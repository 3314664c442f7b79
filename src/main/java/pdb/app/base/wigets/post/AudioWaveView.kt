/*
 * Draws a row of rounded bars centred vertically whose heights swing while an animation runs. A
 * replaceable WaveFactory supplies bar width, spacing, height limits and each bar's start height,
 * direction and travel. startAnimation moves a shared progress value between 0 and 1 and redraws
 * on each frame. onDraw turns that progress into each bar's height, reflecting a growing bar off
 * maxHeight and a shrinking one off minHeight. resetAnimation, which also runs on detach, stops
 * the animation and redraws the bars at rest.
 */
package pdb.app.base.wigets.post

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import unnamed.dp

class AudioWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    /**
     * One bar: initH is its resting height, from picks the direction (zero or more grows, negative
     * shrinks) and change is how far it travels at full progress.
     */
    data class Wave(val initH: Int, val from: Int, val change: Int)


    /**
     * Replacing the factory triggers a redraw; the private getters below read from whichever
     * factory is current on each access.
     */
    var waveFactory =
        WaveFactory()
    set(value) {
        field = value
        invalidate()
    }
    private val gap
        get() =  waveFactory.gap

    private val maxHeight
        get() =  waveFactory.maxHeight

    private val minHeight
        get() =  waveFactory.minHeight

    private val barWidth
        get() =  waveFactory.barWidth

    private val wavesInitHeight
        get() =  waveFactory.waves

    private var progress: Float = 0f
    /**
     * Half the bar width, read once at construction from the factory in place then.
     */
    private val radius = barWidth / 2f
    private var color = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@AudioWaveView.color
    }

    private var animator : Animator? = null
    fun startAnimation(){
        animator?.cancel()
        // Any earlier animator is cancelled first, so only one drives progress: 0 to 1 in 600 ms,
        // then back, repeating linearly.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            duration = 600L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
        }.also {
            it.start()
        }
    }

    fun resetAnimation(){
        animator?.apply{
            cancel()
        }
        if (progress != 0f){
            progress = 0f
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        val y = height / 2f
        // With the defaults, bar 3 starts at x = (4dp + 2dp) * 3 = 18dp.
        wavesInitHeight.forEachIndexed { index, (initH, from, change) ->
            val x = (gap + barWidth).toFloat() * index
            val offset = change * progress
            // A bar bounces back once it passes the max height (growing) or the min height (shrinking)
            val waveHeight = if (from >= 0) {
                (initH + offset).let {
                    // Example: Wave(6dp, 0, 18dp) at progress 1 reaches 24dp, 9dp over 15dp, so it
                    // is drawn at 15 - 9 = 6dp.
                    if (it > maxHeight) maxHeight - (it - maxHeight) else it
                }
            } else {
                (initH - offset).let {
                    // Example: Wave(14dp, -1, 24dp) at progress 1 gives -10dp, 12dp under 2dp, so
                    // it is drawn at 2 + 12 = 14dp.
                    if (it < minHeight) minHeight - (it - minHeight) else it
                }
            }
            // Half the height goes on each side of the centre line y.
            val height = waveHeight / 2
            canvas.drawRoundRect(
                x,
                y - height,
                x + barWidth,
                y + height,
                radius,
                radius,
                paint
            )
        }
    }

    /**
     * Ignores the parent's specs; the default factory gives 10 * 2dp + 9 * 4dp = 56dp wide and
     * maxHeight tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = wavesInitHeight.size * barWidth + (wavesInitHeight.size - 1) * gap
        setMeasuredDimension(width, maxHeight)
    }

    fun setColor(color: Int) {
        paint.color = color
        this.color = color
    }

    /**
     * barWidth defaults to minHeight, so a bar at minimum height is a 2dp dot.
     */
    class WaveFactory(
        val maxHeight: Int = 15.dp,
        val minHeight: Int = 2.dp,
        val barWidth: Int = minHeight,
        val gap: Int = 4.dp,
    ) {
        val waves: Array<Wave> = arrayOf(
            Wave(14.dp, -1, 24.dp),
            Wave(8.dp, -1, 12.dp),
            Wave(6.dp, 0, 18.dp),
            Wave(15.dp, -1, 26.dp),
            Wave(7.dp, 0, 16.dp),
            Wave(4.dp, 0, 22.dp),
            Wave(14.dp, -1, 24.dp),
            Wave(3.dp, 0, 24.dp),
            Wave(14.dp, -1, 24.dp),
            Wave(4.dp, 0, 22.dp),
        )
    }
}
