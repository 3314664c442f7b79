/*
 * Draws a fixed 88dp heart whose orange fill rises with progress, topped by a moving wave. Inside
 * a saved layer, the wave path is drawn and then masked to the heart shape with DST_IN. A blend
 * bitmap is then drawn on top outside the layer. While progress is strictly between 0 and 1, each
 * frame advances the wave offset and phase and schedules the next frame.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import pdb.app.chat.R
import unnamed.DensityUtils

class HeartProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
): View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private var waveOffset = 0f
    private var wavePhase = 0f

    private val waveAmplitude = DensityUtils.toPxFloat(4)
    private val waveWidth = DensityUtils.toPxFloat(20)
    /**
     * Sign flips at ±phaseLimit, so wavePhase swings between about -3dp and +3dp in 0.05px steps.
     */
    private var phaseStep = 0.05f
    private val phaseLimit = DensityUtils.toPxFloat(3)

    /**
     * Vertical span of the heart inside the 88dp box, used to map progress to a fill line.
     */
    private val heartTop = DensityUtils.toPxFloat(26.67)
    private val heartHeight = DensityUtils.toPxFloat(36.69)

    var progress: Float = 0.5f
        set(value) {
            field = value
            invalidate()
        }

    init {
        paint.color = Color.parseColor("#FF944D")
    }

    private val wavePath = Path()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    private val heartDrawable by lazy {
        ContextCompat
            .getDrawable(context, R.drawable.ic_heart_svg)!!
            .toBitmap(DensityUtils.toPx(88), DensityUtils.toPx(88))
    }

    private val bounds = RectF()
    private val srcRect = Rect()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, so the view is always 88dp square.
        setMeasuredDimension(DensityUtils.toPx(88), DensityUtils.toPx(88))
    }

    private val blendDrawable by lazy {
        BitmapFactory
            .decodeResource(resources, R.drawable.fg_heart_blend)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        super.onDraw(canvas)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val layerId = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        try {
            // Wave-topped fill up to the current progress, masked by the heart shape
            wavePath.reset()
            // Progress 0.5 gives a fill line at 26.67 + 36.69 × 0.5 ≈ 45dp, and progress 1 gives
            // the heart's top.
            val startY = heartTop + heartHeight * (1 - progress)
            val endY = heartTop + heartHeight
            // Equals width + 2 × waveWidth, for example 88 + 40 = 128dp, so there is a full spare
            // wavelength to scroll left.
            val endX = waveWidth * (2 + canvas.width / waveWidth)
            wavePath.moveTo(endX, startY)
            wavePath.lineTo(endX, endY)
            wavePath.lineTo(0f, endY)
            wavePath.lineTo(0f, startY)

            // Bulge height of each half wave, ranging from about 1dp to 7dp as wavePhase
            // oscillates.
            val phaseValue = waveAmplitude - wavePhase
            val count = 2 + canvas.width / waveWidth
            // Each pass adds one 2 × waveWidth wavelength from the left edge. With an 88dp width,
            // count is 6.4, giving 6 passes that cover 240dp.
            for (idx in 0 until count.toInt()) {
                wavePath.rQuadTo(waveWidth / 2, phaseValue, waveWidth, 0f)
                wavePath.rQuadTo(waveWidth / 2, -phaseValue, waveWidth, 0f)
            }
            wavePath.close()

            if (progress > 0 && progress < 1) {
                wavePath.offset(waveOffset, 0f)
                waveOffset -= 1
                // Resets after shifting one full wavelength (2 × waveWidth); the pattern repeats
                // at that spacing, so the loop is seamless.
                if (waveOffset < canvas.width - endX) waveOffset = 0f
                wavePhase -= phaseStep
                if (wavePhase < -phaseLimit) {
                    phaseStep = -0.05f
                } else if (wavePhase > phaseLimit) {
                    phaseStep = 0.05f
                }
                // Only reached while filling is partial, so the animation stops at 0 or at 1.
                postInvalidate()
            }
            canvas.drawPath(wavePath, paint)
            // DST_IN keeps the already drawn wave only where the heart bitmap is opaque. The mode
            // is cleared afterwards so later draws use normal blending.
            paint.xfermode = xfermode
            bounds.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            canvas.drawBitmap(heartDrawable, null, bounds, paint)
            paint.xfermode = null
        } finally {
            canvas.restoreToCount(layerId)
        }
        srcRect.set(0, 0, width, height)
        canvas.drawBitmap(blendDrawable, srcRect, bounds, paint)
    }
}
