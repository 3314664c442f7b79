package unnamed

import android.text.Layout
import android.text.StaticLayout

/** The laid-out text of a label sticker. */
class TextLayoutInfo(val layout: Layout) {
    val height: Int get() = layout.height

    companion object {
        fun from(layout: StaticLayout): TextLayoutInfo = TextLayoutInfo(layout)
    }
}
