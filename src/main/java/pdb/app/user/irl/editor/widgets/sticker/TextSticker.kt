/*
 * Provides an editable text sticker: an EditText drawn on a rounded CornerShadowDrawable whose
 * fill and text colours come from a StickerColor, starting from the first editor palette entry.
 * enableTouch can switch off touch handling, and the Done key hides the keyboard.
 */
package pdb.app.user.irl.editor.widgets.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorInt
import pdb.app.base.wigets.PBDEditTextView
import unnamed.CornerFlag as CornerFlags
import unnamed.CornerShadowDrawable
import unnamed.FontWeight
import unnamed.StickerColor
import unnamed.dp2px
import unnamed.dp2pxF
import unnamed.hideKeyboard
import unnamed.paletteOfEditorText
import unnamed.setFontWeight

class TextSticker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle,
) : PBDEditTextView(context, attrs, defStyleAttr) {

    /**
     * A null value leaves the current colours untouched, and the safe cast skips the fill when the
     * background is not a CornerShadowDrawable.
     */
    var styleColor: StickerColor? = null
        set(value) {
            field = value
            value?.let {
                setTextColor(it.textColor())
                (background as? CornerShadowDrawable)?.setPaintColor(it.fillColor())
            }
        }

    var enableTouch: Boolean = true
    var editId = ""


    init {
        val padding = 6.dp2px
        setPadding(padding, padding, padding, padding)
        clearFocus()
        imeOptions = EditorInfo.IME_ACTION_DONE
        minWidth = 14.dp2px
        // first() throws if the palette is empty.
        val initColor = context.paletteOfEditorText().first()
        background = CornerShadowDrawable(
            initColor.fillColor(), 4.dp2pxF, 4.dp2pxF, CornerFlags.ALL.flag
        )
        setTextColor(initColor.textColor())
        setFontWeight(FontWeight.Medium.weight)
        // Returning true consumes the Done action, while any other action returns false and gets
        // default handling.
        setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    true
                }
                else -> false
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed, so with touch disabled it goes on to the
        // parent.
        if (!enableTouch) {
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * Unlike styleColor, this casts without a check and needs the background set in init, and it
     * changes only the fill colour, not the text colour.
     */
    fun setFillColor(@ColorInt fillColor: Int) {
        (background as CornerShadowDrawable).setPaintColor(fillColor)
        background!!.invalidateSelf()
    }

}
