/*
 * Builds a pull-to-refresh header as a frame that holds one WaterDropView, exposed to callers. The
 * drop is centred horizontally at its own size.
 */
package pdb.app.base.ui.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import pdb.app.base.wigets.WaterDropView

/** Pull-to-refresh header: a [WaterDropView] centred at the top. */
class WaterDropHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val waterDropView = WaterDropView(context)

    init {
        addView(waterDropView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))
    }
}
