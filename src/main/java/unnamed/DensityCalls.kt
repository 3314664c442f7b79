package unnamed

import android.content.Context

/* The same conversions called as plain functions: dp(8), dpToPx(12, context). */

fun dp(value: Number, context: Context? = null): Int = dpToPixels(value, context)

fun dpToPx(value: Number, context: Context? = null): Int = dpToPixels(value, context)

fun dpToPxInt(value: Number, context: Context? = null): Int = dpToPixels(value, context)

fun dip(value: Number, context: Context? = null): Int = dpToPixels(value, context)

fun dpToPxFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

fun dpToPxF(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

fun dpF(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

fun spToPx(value: Number, context: Context? = null): Float = spToPixelsFloat(value, context)

fun dpDoubleToPx(value: Number, context: Context? = null): Int = dpToPixels(value, context)

fun dpToPxFor(value: Number, context: Context? = null): Int = dpToPixels(value, context)

/** [sp] as a whole number of pixels, for sizes given in pixels such as AbsoluteSizeSpan. */
fun textSizePx(sp: Number, context: Context? = null): Int = kotlin.math.round(spToPixelsFloat(sp, context)).toInt()
