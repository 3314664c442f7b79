/*
 * Extends an absolute text-size span so it also paints a fixed color and baseline shift, and
 * writes both to parcels.
 */
package pdb.app.base.ui.spans

import android.os.Parcel
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.ColorInt

class SizeColorSpan(
    size: Int,
    @ColorInt @JvmField var textColor: Int,
    dip: Boolean = false,
    @JvmField var baselineShift: Int = 0,
) : AbsoluteSizeSpan(size, dip) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
        ds.baselineShift = baselineShift
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's size fields are written first, then the color and the shift.
        super.writeToParcel(dest, flags)
        dest.writeInt(textColor)
        dest.writeInt(baselineShift)
    }
}
