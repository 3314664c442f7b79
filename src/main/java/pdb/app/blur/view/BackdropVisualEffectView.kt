package pdb.app.blur.view

import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import pdb.app.blur.FastBlurEffect
import pdb.app.blur.R
import unnamed.VisualEffect
import unnamed.roundCorners

/**
 * Shows what lies behind it through a visual effect (a blur by default of bdf_fastBlur), sampled
 * at 1/[sampleSize] of its size; bdf_roundedCornerDp rounds its corners.
 */
class BackdropVisualEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val helper = BackdropVisualEffectHelper(this)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BackdropFilterView, defStyleAttr, 0)
        try {
            if (a.getBoolean(R.styleable.BackdropFilterView_bdf_fastBlur, false)) {
                setVisualEffect(FastBlurEffect())
            }
            setSampleSize(a.getInt(R.styleable.BackdropFilterView_bdf_sampleSize, 1).toFloat())
            val cornerDp = a.getFloat(R.styleable.BackdropFilterView_bdf_roundedCornerDp, 0f)
            if (cornerDp > 0f) roundCorners(cornerDp)
        } finally {
            a.recycle()
        }
    }

    var sampleSize: Float
        get() = helper.downsampleScale
        @JvmName("updateSampleSize")
        set(value) = helper.setDownsampleScale(value)

    fun setSampleSize(size: Float) {
        helper.setDownsampleScale(size)
    }

    fun setVisualEffect(effect: VisualEffect?) = helper.setVisualEffect(effect)

    fun getVisualEffect(): VisualEffect? = helper.visualEffect

    /** Drawn over the effect; 0 for none. */
    fun setOverlayColor(color: Int) = helper.setOverlayColor(color)

    /** Whether the effect has produced a picture to show yet. */
    fun hasBackdrop(): Boolean = helper.hasValidBitmap()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        helper.draw(canvas)
    }

    override fun onSaveInstanceState(): Parcelable =
        helper.saveState { super.onSaveInstanceState() }

    override fun onRestoreInstanceState(state: Parcelable?) {
        helper.restoreState(state) { super.onRestoreInstanceState(it) }
    }
}
