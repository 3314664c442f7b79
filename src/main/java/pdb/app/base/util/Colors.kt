package pdb.app.base.util

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/** Same as unnamed's Context.resolveColor. */
@ColorInt
fun Context.resolveColor(@ColorRes id: Int): Int = unnamed.resolveColor(this, id)
