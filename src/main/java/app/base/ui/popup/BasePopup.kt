package app.base.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import unnamed.DensityUtils
import unnamed.setPopupDimAmount

/**
 * A popup window shown next to an anchor view: [setContent] gives its view, [showAt] places it
 * at [calculateOffset] and dims the screen behind it.
 */
open class BasePopup(private val context: Context) : PopupWindow.OnDismissListener {

    private val window = PopupWindow(context).apply {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener(this@BasePopup)
    }

    fun popupContext(): Context = context

    fun setContent(view: View) {
        window.contentView = view
    }

    fun contentView(): View? = window.contentView

    fun isShowing(): Boolean = window.isShowing

    /** The screen size in pixels, width as x and height as y. */
    fun screenSize(): Point = DensityUtils.screenSize(context).let { Point(it[0], it[1]) }

    /** Where the popup's top-left goes: below the anchor's left edge, in screen pixels. */
    open fun calculateOffset(attachedView: View): Point {
        val location = IntArray(2)
        attachedView.getLocationOnScreen(location)
        return Point(location[0], location[1] + attachedView.height)
    }

    fun showAt(anchor: View, dimAmount: Float = 0f, offsetX: Int = 0, offsetY: Int = 0) {
        val content = window.contentView ?: return
        content.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val point = calculateOffset(anchor)
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x + offsetX, point.y + offsetY)
        if (dimAmount > 0f) window.setPopupDimAmount(dimAmount)
    }

    fun dismiss() {
        if (window.isShowing) window.dismiss()
    }

    override fun onDismiss() {
    }
}
