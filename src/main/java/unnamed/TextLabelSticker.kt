package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import pdb.app.user.irl.editor.widgets.sticker.StorySticker

/**
 * A text label on a story: its laid-out text on a rounded background, drawn centred on the
 * sticker's origin (the editor moves, turns and scales the canvas first).
 */
class TextLabelSticker(
    id: String,
    var text: CharSequence,
    textColor: Int,
    bgColor: Int,
    val paddingX: Int,
    val paddingY: Int,
    var style: TextStyle,
) : StorySticker(id, Size(0, 0)) {
    var textColor: Int = textColor
        private set
    var bgColor: Int = bgColor
        private set
    var layoutInfo: TextLayoutInfo? = null

    /** The background colour as a palette code. */
    val colorCode: String get() = colorCodeOf(bgColor)

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setColors(textColor: Int, bgColor: Int) {
        this.textColor = textColor
        this.bgColor = bgColor
    }

    override fun draw(canvas: Canvas) {
        val w = size.width / 2f
        val h = size.height / 2f
        rect.set(-w, -h, w, h)
        bgPaint.color = bgColor
        val radius = 4.dpF
        canvas.drawRoundRect(rect, radius, radius, bgPaint)
        val layout = layoutInfo?.layout ?: return
        layout.paint.color = textColor
        canvas.save()
        canvas.translate(-w + paddingX, -layout.height / 2f)
        layout.draw(canvas)
        canvas.restore()
    }
}
