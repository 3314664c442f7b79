/*
 * Gives Java callers static dp and sp conversions under many names, each a one-line hand-off.
 * Whole-pixel names go to dpToPixels, Float names to dpToPixelsFloat and sp names to
 * spToPixelsFloat. Inside the object, an unqualified dpToPixels call resolves to the member, and
 * only that member reaches the top-level function. @JvmOverloads gives Java a one-argument form of
 * each member, with the context left null.
 */
package unnamed

import android.content.Context

/** dp/sp conversions for Java callers and for calls through the DensityUtils name. */
object DensityUtils {

    /**
     * From Java this also compiles to dpToPx(value), which passes a null context; dpToPixels
     * decides what a null context means.
     */
    @JvmStatic @JvmOverloads
    fun dpToPx(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dp(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dp2px(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dpToPxInt(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dpPx(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dpInt(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun toPx(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun toPixels(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun toPixelsInt(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    /**
     * Qualified with the package because the bare name here would make this member call itself.
     * Every Int member above reaches the top-level conversion through this one.
     */
    @JvmStatic @JvmOverloads
    fun dpToPixels(value: Number, context: Context? = null): Int = unnamed.dpToPixels(value, context)

    @JvmStatic @JvmOverloads
    fun dpToPxDefault(value: Number, context: Context? = null): Int = dpToPixels(value, context)

    /**
     * Same as dpToPx(value) with no context, but Java gets no two-argument form of it.
     */
    @JvmStatic
    fun dpToPxSystem(value: Number): Int = dpToPixels(value, null)

    @JvmStatic @JvmOverloads
    fun dpToPxFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dpToPxF(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dpF(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dpFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dpToFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dp2pxF(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun toPxFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun toPixelsFloat(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun toPixelsDp(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun dpFraction(value: Number, context: Context? = null): Float = dpToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun sp(value: Number, context: Context? = null): Float = spToPixelsFloat(value, context)

    @JvmStatic @JvmOverloads
    fun spToPx(value: Number, context: Context? = null): Float = spToPixelsFloat(value, context)

    /** Screen width and height in pixels. */
    @JvmStatic
    fun screenSize(context: Context?): IntArray {
        val metrics = metricsOf(context)
        // Index 0 is the width and index 1 the height, both in pixels as metricsOf reports them.
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}

/**
 * A second name for the same object, so PxUtil.dp(8) and DensityUtils.dp(8) make the same call.
 */
typealias PxUtil = DensityUtils
