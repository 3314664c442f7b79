/*
 * Image view that paints an overlay on top of its image after super.onDraw: either a flat
 * maskColor fill or a linear gradient from 20%-alpha bg_02 to opaque bg_02. The gradient shader is
 * built from the view size on first use and rebuilt in onSizeChanged; it stays null while either
 * dimension is zero. setMaskEnable(false) skips the overlay altogether.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import pdb.app.base.R
import unnamed.colorOf
import unnamed.f2px

class MaskImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = -1
) : AppCompatImageView(context, attrs, defStyle) {

  /**
   * 是否需要渐变 Mask
   */
  var useGradientMask = false
    set(value) {
      // Does nothing if the value is unchanged. At zero size no shader can be built yet, and
      // onSizeChanged builds it once the view has been measured.
      val needUpdate = field != value
      field = value
      if (!needUpdate) return
      if (gradientShader == null) {
        updateGradientShader(width, height)
      }
      invalidate()
    }
  private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  /**
   * Alpha is 255 * 0.2 = 51.
   */
  private val startColor by lazy { ColorUtils.setAlphaComponent(context.colorOf(R.color.bg_02), (255 * 0.2f).toInt()) }
  private val endColor = context.colorOf(R.color.bg_02)

  private var maskColor = context.colorOf(R.color.backtrans_20)
  private var gradientShader: Shader? = null
  private var maskEnabled = true

  private fun updateGradientShader(width: Int, height: Int) {
    if (width == 0 || height == 0) return
    // Horizontal positions scale with width / 375: for width 750 the gradient runs from x = 160 to
    // x = 448, ending at height minus 91.f2px. CLAMP keeps the end colours beyond that line.
    gradientShader = LinearGradient(80 * width.toFloat() / 375, 0f, 224 * width.toFloat() / 375, (height - 91.f2px).toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
  }

  private fun drawGradientMask(canvas: Canvas) {
    // While gradientShader is still null, the rectangle is filled with plain endColor.
    maskPaint.shader = null
    maskPaint.color = endColor
    maskPaint.shader = gradientShader
    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (!maskEnabled) return
    if (useGradientMask) {
      drawGradientMask(canvas)
    } else {
      canvas.drawColor(maskColor)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Also rebuilt when a shader already exists and the gradient is now off, so the shader matches
    // the current size if the gradient is turned back on.
    if (useGradientMask || gradientShader != null) {
      updateGradientShader(w, h)
    }
  }

  fun setMaskColor(color: Int) {
    maskColor = color
    invalidate()
  }

  fun setMaskEnable(enable: Boolean) {
    maskEnabled = enable
    // postInvalidate, unlike invalidate in setMaskColor, may be called off the UI thread.
    postInvalidate()
  }
}
