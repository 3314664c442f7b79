package unnamed

import android.graphics.drawable.Drawable

/** Builds a profile page's background drawable from its pair of theme colours. */
fun interface ColorCreator {
    fun createDrawable(colors: Pair<Int, Int>): Drawable
}
