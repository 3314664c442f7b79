/*
 * Extends the platform link movement so that on each touch-down the text view learns whether the
 * finger landed on a clickable span; the platform then handles the touch as usual.
 */
package unnamed

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/** Link movement that tells a [TouchSpanHitListener] view whether a touch hit a clickable span. */
class LinkClickMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val hit = widget.getTouchedSpan(buffer, event, ClickableSpan::class.java) != null
            (widget as? TouchSpanHitListener)?.setTouchSpanHit(hit)
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /**
         * One lazily built instance; the class keeps no per-widget state, so many text views can
         * use it.
         */
        private val shared by lazy { LinkClickMovementMethod() }

        @JvmStatic
        fun getInstance(): LinkClickMovementMethod = shared
    }
}
