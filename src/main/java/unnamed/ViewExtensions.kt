@file:JvmName("ViewExtensionsKt")

package unnamed

import android.graphics.Typeface
import android.widget.TextView

/** A card's small label (the add button, an upload's state): bold text on fully rounded corners. */
fun TextView.styleLabel() {
    typeface = Typeface.DEFAULT_BOLD
    roundCorners(-1)
}
