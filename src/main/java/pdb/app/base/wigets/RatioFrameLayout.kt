/*
 * A FrameLayout that forces one dimension from the other by a fixed width-to-height ratio. The
 * ratio comes from a "w:h" or decimal string attribute or from whRatio. baseWidth chooses which
 * incoming dimension is kept.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import pdb.app.base.R

class RatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var whRatio: Float = 1F
        set(value) {
            // Layout is requested only when the ratio actually changes; the measure pass runs
            // later and reads the new field value.
            if (field != value) {
                requestLayout()
            }
            field = value
        }

    var baseWidth: Boolean = true

    init {
        context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout).also {
            try {
                it.getString(R.styleable.RatioFrameLayout_ratio)?.run {
                    // ratio given as "width:height"
                    if (this.toFloatOrNull() == null) {
                        // For example, "16:9" gives 16 / 9 ≈ 1.78, and a plain "1.5" takes the
                        // else branch as 1.5.
                        val (w, h) = this.split(":")
                        whRatio = w.toFloat() / h.toFloat()
                    } else {
                        whRatio = this.toFloat()
                    }
                }
                baseWidth = it.getBoolean(R.styleable.RatioFrameLayout_ratioBaseWidth, true)
            } finally {
                it.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (baseWidth) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // For example, a width of 1080 with ratio 16:9 gives 607.5, truncated to 607. Both
            // specs are forced to EXACTLY whatever mode the parent gave.
            val height = width / whRatio
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)
            )
        } else {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // For example, a height of 600 with ratio 0.75 gives a width of 450.
            val width = height * whRatio
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }
}
