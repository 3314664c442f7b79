package unnamed

import androidx.annotation.ColorInt

/**
 * The colours of a story's text label: the picker's swatch [color], the label's background and
 * text, and its [style]. The sticker widgets also name it StickerColor (fill, border, text) and
 * ColorItem.
 */
class StyleColor(
    @ColorInt val color: Int,
    @ColorInt val bgColor: Int,
    @ColorInt val textColor: Int,
    val style: TextStyle
) {
    fun fillColor(): Int = bgColor

    fun borderColor(): Int = color

    fun textColor(): Int = textColor
}

typealias StickerColor = StyleColor
typealias ColorItem = StyleColor
