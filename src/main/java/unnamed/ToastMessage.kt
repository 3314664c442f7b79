package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import java.lang.ref.WeakReference

/** Tap on a toast, with the activity it shows in (also named ToastClickListener). */
interface ToastClickCallback {
    fun onClick(v: View, activity: Activity)
}

typealias ToastClickListener = ToastClickCallback

/** Called when a toast has closed. */
fun interface ToastCloseCallback {
    fun onClose()
}

/** Called when a toast's enter animation has ended. */
fun interface ToastAnimationEndCallback {
    fun onAnimationEnd()
}

/**
 * What a toast shows and how (also named ToastConfig): texts, icons, background colour resource,
 * position, duration, animations, and what a tap does. [isShown] marks a message already shown.
 */
class ToastMessage {
    var content: CharSequence = ""
    var subContent: CharSequence? = null
    var duration: Long = 3000L
    var gravity: Int = Gravity.TOP
    var enterAnimId: Int = 0
    var exitAnimId: Int = 0
    var leftIconRes: Int = 0
    var leftIconUrl: String = ""
    var rightIconRes: Int = 0
    var rightIconUrl: String = ""
    var rightIconDrawable: Drawable? = null
    var rightLabel: CharSequence? = null
    var backgroundColor: Int = 0
    var route: String = ""
    var clickCallback: WeakReference<ToastClickCallback>? = null
    var closeCallback: ToastCloseCallback? = null
    var animationEndCallback: ToastAnimationEndCallback? = null
    var vibrate: Boolean = false
    var isShown: Boolean = false
}

typealias ToastConfig = ToastMessage
