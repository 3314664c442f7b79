package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.roundToInt

/*
 * Colour and view helpers shared by every screen. ColorUtils offers the same for Java callers.
 */

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun View.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun Fragment.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

@ColorInt
fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun Context.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun View.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun Fragment.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

@ColorInt
fun RecyclerView.ViewHolder.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(itemView.context, id)

@ColorInt
fun Context.colorValOf(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun View.color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun Fragment.color(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

@ColorInt
fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun Fragment.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

@ColorInt
fun RecyclerView.ViewHolder.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(itemView.context, id)

@ColorInt
fun Context.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@ColorInt
fun View.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun Fragment.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

/** The colour with its alpha replaced by [alpha] (0..1). */
@ColorInt
fun Int.withAlpha(alpha: Float): Int =
    Color.argb((alpha.coerceIn(0f, 1f) * 255).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))

/** Clips the view to a rounded rect of [radiusDp]; a negative radius rounds to half the short side. */
fun View.roundCorners(radiusDp: Number = -1) {
    val radiusPx = if (radiusDp.toFloat() < 0) -1f else dpToPixelsFloat(radiusDp, context)
    clipToRoundRect(radiusPx)
}

fun View.setRadius(radiusDp: Number) = roundCorners(radiusDp)

fun View.setCornerRadius(radiusDp: Int) = roundCorners(radiusDp)

fun View.setCornerRadius(radiusPx: Float) = clipToRoundRect(radiusPx)

/** Clips the view to a rounded rect of [radiusPx] pixels; a negative radius rounds to half the short side. */
fun View.clipToRoundRect(radiusPx: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val radius = if (radiusPx < 0) min(view.width, view.height) / 2f else radiusPx
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

fun View.clipToCircle() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    isGone = text.isNullOrEmpty()
}

fun TextView.setTextOrHide(text: CharSequence?) = setTextOrGone(text)

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.gone() {
    visibility = View.GONE
}

/** Focuses the view and opens the soft keyboard, after [delayMillis] when a scope is given. */
fun View.showKeyboard(scope: CoroutineScope? = null, delayMillis: Long = 0L) {
    val show = {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
    if (scope == null) {
        post { show() }
    } else {
        scope.launch {
            if (delayMillis > 0) delay(delayMillis)
            show()
        }
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}
/** The view helpers under the Java-style ViewExt name. */
object ViewExt {
    /** A pressed look (the theme's selectable background) over the view. */
    @JvmStatic
    fun pressEffect(view: View) = ColorUtils.enableRipple(view)

    @JvmStatic
    fun setRoundCorner(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun setTextOrGone(view: TextView, text: CharSequence?) = view.setTextOrGone(text)

    @JvmStatic
    fun bindLifecycle(view: View, lifecycle: androidx.lifecycle.Lifecycle) = ColorUtils.bindLifecycle(view, lifecycle)

    /** Stops an animated image (GIF, animated WebP) while its page is paused. */
    @JvmStatic
    fun pauseImage(view: android.widget.ImageView) {
        (view.drawable as? android.graphics.drawable.Animatable)?.stop()
    }

    @JvmStatic
    fun resumeImage(view: android.widget.ImageView) {
        (view.drawable as? android.graphics.drawable.Animatable)?.start()
    }

    /** The request with a blur of [radius] added, for [view]. */
    @JvmStatic
    fun <T> blur(request: com.bumptech.glide.RequestBuilder<T>, view: View, radius: Int): com.bumptech.glide.RequestBuilder<T> =
        ColorUtils.applyBlur(request, view, radius, true)

    /** Drops a blur drawn over the view itself. */
    @JvmStatic
    fun clearBlur(view: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) view.setRenderEffect(null)
    }
}
