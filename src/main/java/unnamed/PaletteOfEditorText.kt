package unnamed

import android.content.Context
import android.graphics.Color
import pdb.app.base.R

/** The colours the story editor offers for text labels; the first is the default (wizz). */
fun Context.paletteOfEditorText(): List<StyleColor> {
    val wizz = StyleColor(
        getColorCompat(R.color.color_picker_wizz), getColorCompat(R.color.solid_whitetrans_20), Color.WHITE, TextStyle.wizz
    )
    val solids = listOf(
        R.color.color_picker_blue, R.color.color_picker_green, R.color.color_picker_yellow, R.color.color_picker_orange,
        R.color.color_picker_red, R.color.color_picker_pink, R.color.color_picker_purple,
    ).map { getColorCompat(it).let { c -> StyleColor(c, c, Color.WHITE, TextStyle.solid) } }
    return listOf(wizz) + solids
}
