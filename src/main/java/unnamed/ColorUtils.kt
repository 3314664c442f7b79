/*
 * Wraps extension functions of this package as @JvmStatic members, so Java code can call them as
 * ColorUtils.name(view, ...). Many members are only extra names for one operation. Colour lookups
 * all go to Context.getColorCompat. Int radii go to roundCorners and Float or Number radii go to
 * clipToRoundRect. The keyboard members go to showKeyboard. A few members do the work themselves:
 * enabling with dimming, dp padding and elevation, the ripple foreground, the click guard, and the
 * version-gated blur. The typealiases after the object give the same singleton its other names.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.graphics.RenderEffect
import android.graphics.Shader
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import kotlinx.coroutines.CoroutineScope
import pdb.app.blur.FastBlurEffect
import java.security.MessageDigest

/**
 * Colour and view helpers by explicit argument, for Java callers and calls through the
 * ColorUtils name (also reached as ColorUtils2, ViewUtils, ContextColors, UiUtils, UITools).
 * Radii given as Int are dp, as Float pixels; a negative radius rounds to half the short side.
 */
object ColorUtils {

    /**
     * The six lookups from getColor down to color each delegate to Context.getColorCompat and
     * differ only in name.
     */
    @JvmStatic @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic @ColorInt
    fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic @ColorInt
    fun getCompatColor(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic @ColorInt
    fun resolveColor(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic @ColorInt
    fun colorOf(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic @ColorInt
    fun color(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    /**
     * This forwards to the Int.withAlpha extension, which decides how the Float alpha is turned
     * into the colour's alpha byte.
     */
    @JvmStatic @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int = color.withAlpha(alpha)

    @JvmStatic @JvmOverloads
    fun roundCorners(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    /**
     * Because this overload takes a Float, passing a float literal here means pixels, not dp.
     */
    @JvmStatic
    fun roundCorners(view: View, radiusPx: Float) = view.clipToRoundRect(radiusPx)

    @JvmStatic
    fun setCornerRadius(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun setCornerRadius(view: View, radiusPx: Float) = view.clipToRoundRect(radiusPx)

    @JvmStatic
    fun applyRoundCorner(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun applyRoundCorner(view: View, radiusPx: Float) = view.clipToRoundRect(radiusPx)

    @JvmStatic
    fun setRoundCorner(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun setRadius(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun applyShape(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    @JvmStatic
    fun clipCorners(view: View, radiusDp: Int) = view.roundCorners(radiusDp)

    /**
     * This member and the ones down to applyBackground only round corners by radiusDp. They set no
     * image, typeface, text style or background of their own.
     */
    @JvmStatic @JvmOverloads
    fun setupImage(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun applyDefaults(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun styleCover(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun decorate(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun setTypefaceStyle(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun applyStyle(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun applyTextStyle(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    @JvmStatic @JvmOverloads
    fun applyBackground(view: View, radiusDp: Int = -1) = view.roundCorners(radiusDp)

    /** Rounds by a radius already in pixels. */
    @JvmStatic
    fun roundCorner(view: View, radiusPx: Number) = view.clipToRoundRect(radiusPx.toFloat())

    /**
     * The Number is turned into a Float, so an Int passed here counts as pixels, unlike
     * roundCorners(view, Int), which treats it as dp.
     */
    @JvmStatic
    fun clipToRoundRect(view: View, radiusPx: Number) = view.clipToRoundRect(radiusPx.toFloat())

    @JvmStatic
    fun clipToCircle(view: View) = view.clipToCircle()

    @JvmStatic
    fun circleClip(view: View) = view.clipToCircle()

    /** White is -1: text views take it as text colour, image views as tint, others as background. */
    @JvmStatic
    fun applyColor(view: View, @ColorInt color: Int) {
        // EditText and Button are TextViews, so they get a text colour. An ImageView gets a tint
        // list, which replaces any earlier tint. Every other view gets a solid background colour,
        // which replaces its background drawable.
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.imageTintList = ColorStateList.valueOf(color)
            else -> view.setBackgroundColor(color)
        }
    }

    /**
     * These three names all call the TextView.setTextOrGone extension.
     */
    @JvmStatic
    fun setTextOrGone(view: TextView, text: CharSequence?) = view.setTextOrGone(text)

    @JvmStatic
    fun setTextOrHide(view: TextView, text: CharSequence?) = view.setTextOrGone(text)

    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) = view.setTextOrGone(text)

    @JvmStatic
    fun applyText(view: TextView, text: CharSequence?) {
        // Assigns the text as given and leaves the view's visibility unchanged.
        view.text = text
    }

    /** Sets the text and puts the cursor after it. */
    @JvmStatic
    fun setTextPreserving(view: EditText, text: CharSequence?) {
        view.setText(text)
        // Setting the selection at the new length puts the cursor after the last character. For
        // null text the field is empty, so the cursor goes to 0.
        view.setSelection(view.text?.length ?: 0)
    }

    @JvmStatic
    fun clearCompoundDrawables(view: TextView) = view.setCompoundDrawables(null, null, null, null)

    @JvmStatic
    fun resetCompoundDrawables(view: TextView) = view.setCompoundDrawables(null, null, null, null)

    /**
     * Forwards to setButtonEnabled, so this call also changes the alpha, not just the enabled
     * state.
     */
    @JvmStatic
    fun setEnable(view: View, enabled: Boolean) = setButtonEnabled(view, enabled)

    /** Sets the field's text only when it differs (no cursor jump while typing the same text). */
    @JvmStatic
    fun setInputText(view: TextView, text: CharSequence?) = view.updateText(text)

    /**
     * The four keyboard names pass straight through; when scope is null and the delay is 0, no
     * delay is asked for.
     */
    @JvmStatic @JvmOverloads
    fun showKeyboard(view: View, scope: CoroutineScope? = null, delayMillis: Long = 0L) =
        view.showKeyboard(scope, delayMillis)

    @JvmStatic @JvmOverloads
    fun showSoftInput(view: View, scope: CoroutineScope? = null, delayMillis: Long = 0L) =
        view.showKeyboard(scope, delayMillis)

    @JvmStatic @JvmOverloads
    fun requestInputFocus(view: View, scope: CoroutineScope? = null, delayMillis: Long = 0L) =
        view.showKeyboard(scope, delayMillis)

    @JvmStatic @JvmOverloads
    fun focusWithDelay(view: View, scope: CoroutineScope? = null, delayMillis: Long = 0L) =
        view.showKeyboard(scope, delayMillis)

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        // The androidx isVisible setter uses GONE for false, so a hidden view also gives up its
        // layout space.
        view.isVisible = visible
    }

    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        // Expects one of View.VISIBLE, INVISIBLE or GONE.
        view.visibility = visibility
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun removeFromParent(view: View) = view.removeFromParent()

    @JvmStatic
    fun setButtonEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // A disabled view is drawn at 40% opacity. Enabling sets alpha back to 1, which overwrites
        // any alpha set elsewhere.
        view.alpha = if (enabled) 1f else 0.4f
    }

    @JvmStatic
    fun setPaddingDp(view: View, paddingDp: Int) {
        // One converted pixel value goes on all four sides and replaces the view's existing
        // padding.
        val px = dpToPixels(paddingDp, view.context)
        view.setPadding(px, px, px, px)
    }

    @JvmStatic
    fun setElevation(view: View, elevationDp: Int) {
        // View elevation is in pixels, so the dp value is converted to a Float first.
        view.elevation = dpToPixelsFloat(elevationDp, view.context)
    }

    @JvmStatic
    fun setAccessibilityImportance(view: View, importance: Int) {
        view.importantForAccessibility = importance
    }

    @JvmStatic
    fun getChildView(group: ViewGroup, index: Int): View? = group.getChildAt(index)

    /**
     * The index is checked against childCount first, so -1 or childCount gives null without
     * calling getChildAt.
     */
    @JvmStatic
    fun getChildAtOrNull(group: ViewGroup, index: Int): View? =
        if (index in 0 until group.childCount) group.getChildAt(index) else null

    /** Gives the view the theme's borderless-less ripple as foreground. */
    @JvmStatic
    fun enableRipple(view: View) {
        // Passing true to resolveAttribute follows references, so resourceId holds the drawable. A
        // resourceId of 0 means the theme lacks the attribute, and the foreground is then left as
        // it was.
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        if (value.resourceId != 0) view.foreground = view.context.getDrawable(value.resourceId)
    }

    /**
     * These three names all call enableRipple, which replaces any foreground the view already has.
     */
    @JvmStatic
    fun applyPressEffect(view: View) = enableRipple(view)

    @JvmStatic
    fun applyPressedEffect(view: View) = enableRipple(view)

    @JvmStatic
    fun applyClickEffect(view: View) = enableRipple(view)

    /** Blocks further clicks on the view for a short while, unless the lifecycle has ended. */
    @JvmStatic
    fun bindLifecycle(view: View, lifecycle: Lifecycle) {
        // Clicks stop at once and come back 500 ms later. isAtLeast(INITIALIZED) fails only in
        // DESTROYED, so a view whose lifecycle has ended stays unclickable.
        view.isClickable = false
        view.postDelayed({
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) view.isClickable = true
        }, CLICK_GUARD_MILLIS)
    }

    /**
     * Another name for the click guard in bindLifecycle.
     */
    @JvmStatic
    fun doubleClickProtectFor(view: View, lifecycle: Lifecycle) = bindLifecycle(view, lifecycle)

    /** Blurs what the view draws (Android 12+; earlier versions draw it as is). */
    @JvmStatic
    fun blur(view: View, radiusDp: Int) {
        // RenderEffect exists from API 31 (S). The check keeps older devices from touching the
        // class, and they draw the view unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val radiusPx = dpToPixelsFloat(radiusDp, view.context)
            // The same pixel radius is used on both axes, and CLAMP repeats edge pixels at the
            // borders. This replaces any render effect the view had.
            view.setRenderEffect(RenderEffect.createBlurEffect(radiusPx, radiusPx, Shader.TileMode.CLAMP))
        }
    }

    /** Adds a blur of [radius] to the image request when [enabled]. */
    @JvmStatic
    fun <T> applyBlur(request: RequestBuilder<T>, view: View, radius: Int, enabled: Boolean): RequestBuilder<T> =
        if (enabled) request.transform(BlurTransformation(radius)) else request

    /**
     * The call is qualified with unnamed. so that it reaches the top-level formatCount and not
     * this member, which would call itself forever.
     */
    @JvmStatic @JvmOverloads
    fun formatCount(count: Number, abbreviate: Boolean = true): String = unnamed.formatCount(count, abbreviate)

    @JvmStatic
    fun formatNumber(count: Number, abbreviate: Boolean = true): String = unnamed.formatCount(count, abbreviate)

    /**
     * Always asks for the abbreviated form.
     */
    @JvmStatic
    fun format(count: Number): String = unnamed.formatCount(count, true)

    /**
     * The length in milliseconds of the window in which bindLifecycle keeps a view unclickable.
     */
    private const val CLICK_GUARD_MILLIS = 500L
}

/**
 * These aliases name the same object, so the same static members are reached under every name.
 */
typealias ColorUtils2 = ColorUtils
typealias ViewUtils = ColorUtils
typealias ContextColors = ColorUtils
typealias UiUtils = ColorUtils

/** The UI helpers under the name the settings screens call them by. */
typealias UITools = ColorUtils
