/*
 * Converts dp and sp values to pixels with TypedValue.applyDimension, using a context's display
 * metrics or the system metrics when the context is null. Three internal functions do the work.
 * Every other property and function here forwards to one of them, except the two screen-size
 * getters. Int forms round and Float forms do not.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

/*
 * dp/sp to pixel conversions. Without a context the system display metrics are used.
 */

internal fun metricsOf(context: Context?): DisplayMetrics =
    (context?.resources ?: Resources.getSystem()).displayMetrics

/**
 * For dp, applyDimension multiplies by the metrics' density, so 10 dp at density 2.75 gives 27.5f.
 */
internal fun dpToPixelsFloat(value: Number, context: Context?): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metricsOf(context))

/**
 * roundToInt rounds a half upward, so 27.5f becomes 28. On a density-1.5 screen, 1 dp gives 1.5f
 * and rounds to 2.
 */
internal fun dpToPixels(value: Number, context: Context?): Int =
    dpToPixelsFloat(value, context).roundToInt()

/**
 * sp uses the scaled density, which follows the user's font scale, so it can differ from dp for
 * the same number.
 */
internal fun spToPixelsFloat(value: Number, context: Context?): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), metricsOf(context))

/**
 * The property takes no context, so it always uses system metrics. Calling dp() with no argument
 * does the same, since its context defaults to null.
 */
val Number.dp: Int get() = dpToPixels(this, null)
fun Number.dp(context: Context? = null): Int = dpToPixels(this, context)

fun Number.dpToPx(context: Context? = null): Int = dpToPixels(this, context)
fun Number.toPx(context: Context? = null): Int = dpToPixels(this, context)
fun Number.toDP(context: Context? = null): Int = dpToPixels(this, context)
fun Number.dpToPxInt(context: Context? = null): Int = dpToPixels(this, context)
fun Number.systemDpToPx(): Int = dpToPixels(this, null)
fun Number.asPx(context: Context? = null): Int = dpToPixels(this, context)

val Number.dp2px: Int get() = dpToPixels(this, null)
fun Number.dp2px(context: Context? = null): Int = dpToPixels(this, context)
val Number.dip: Int get() = dpToPixels(this, null)
val Number.dpi: Int get() = dpToPixels(this, null)
val Number.dpInt: Int get() = dpToPixels(this, null)
/**
 * Converts dp to pixels like dp does; the name does not mean the number is already in pixels.
 */
val Number.px: Int get() = dpToPixels(this, null)

fun Number.dpToPxFloat(context: Context? = null): Float = dpToPixelsFloat(this, context)
fun Number.dpToPxF(context: Context? = null): Float = dpToPixelsFloat(this, context)
val Number.dpF: Float get() = dpToPixelsFloat(this, null)
fun Number.dpF(context: Context? = null): Float = dpToPixelsFloat(this, context)
val Number.dp2pxF: Float get() = dpToPixelsFloat(this, null)
fun Number.dpFloat(context: Context? = null): Float = dpToPixelsFloat(this, context)
fun Number.toPxFloat(context: Context? = null): Float = dpToPixelsFloat(this, context)

fun Number.sp(context: Context? = null): Float = spToPixelsFloat(this, context)
fun Number.spToPx(context: Context? = null): Float = spToPixelsFloat(this, context)

/**
 * Read from the system display metrics, so the result does not depend on any context.
 */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

fun Number.d2px(context: Context? = null): Int = dpToPixels(this, context)
fun Number.fractionalDpToPx(context: Context? = null): Int = dpToPixels(this, context)
fun Number.dpToPixelSize(context: Context? = null): Int = dpToPixels(this, context)
fun Number.d2pxFloat(context: Context? = null): Float = dpToPixelsFloat(this, context)
fun Number.decimalDpToPxF(context: Context? = null): Float = dpToPixelsFloat(this, context)
fun Number.systemDpToPxFloat(): Float = dpToPixelsFloat(this, null)
val Number.f2px: Float get() = dpToPixelsFloat(this, null)
