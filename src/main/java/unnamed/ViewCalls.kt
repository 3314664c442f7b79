package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment

/* The helpers of ViewExt.kt called as plain functions: colorOf(context, id), roundCorners(view, 4). */

@ColorInt
fun getColorCompat(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun colorOf(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun getColor(fragment: Fragment, @ColorRes id: Int): Int = ContextCompat.getColor(fragment.requireContext(), id)

@ColorInt
fun resolveColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@ColorInt
fun withAlpha(@ColorInt color: Int, alpha: Float): Int = color.withAlpha(alpha)

fun roundCorners(view: View, radiusDp: Number = -1) = view.roundCorners(radiusDp)

fun removeFromParent(view: View) = view.removeFromParent()

/** Takes an overlay such as a guide off the screen: out of its parent. */
fun dismiss(view: View) = view.removeFromParent()

/** What [view] shows now, drawn into a bitmap of its size (it must have been laid out). */
fun captureBitmap(view: View): Bitmap = view.drawToBitmap()

fun gone(view: View) = view.gone()

fun hideKeyboard(view: View) = view.hideKeyboard()

