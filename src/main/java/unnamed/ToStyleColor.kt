package unnamed

/** The palette colour whose label background has this code ("#AARRGGBB"); the default one otherwise. */
fun String.toStyleColor(): StyleColor {
    val palette = AppContext.get().paletteOfEditorText()
    return palette.firstOrNull { colorCodeOf(it.bgColor).equals(this, ignoreCase = true) } ?: palette.first()
}

/** A colour as the code a label keeps ("#AARRGGBB"). */
fun colorCodeOf(color: Int): String = String.format("#%08X", color)
