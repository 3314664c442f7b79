/*
 * An image view that keeps a reference to the bitmap behind its current image, whether it was set
 * as a Bitmap or as a BitmapDrawable.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

class BlurGradientImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * A drawable that is not a BitmapDrawable leaves this unchanged, so it can still point to an
     * earlier bitmap.
     */
    private var sourceBitmap: Bitmap? = null
    private var maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * DST_IN keeps the destination pixels and scales them by the alpha of what is drawn over them.
     */
    private val maskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if(drawable is BitmapDrawable) {
            sourceBitmap = drawable.bitmap
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        sourceBitmap = bm
    }
}
