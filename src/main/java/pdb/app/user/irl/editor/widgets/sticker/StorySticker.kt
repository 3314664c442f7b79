/*
 * Holds the state shared by editor stickers: identity, size, rotation, scale, alpha, selection and
 * capability flags, plus a centre point that starts at the middle of the screen. Subclasses supply
 * draw.
 */
package pdb.app.user.irl.editor.widgets.sticker

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.annotation.Keep
import unnamed.ScreenMetrics

abstract class StorySticker(
    val id: String,
    originalSize: Size,
    val drawable: Drawable? = null,
    private val movable: Boolean = true,
    private val rotatable: Boolean = true,
    private val flippable: Boolean = true,
    private val removable: Boolean = true,
) {
    @Keep
    var rotation = 0f

    open var size = originalSize

    @Keep
    open var scale = 1f

    @Keep
    val centerPoint: PointF =
        PointF(ScreenMetrics.screenSize().width / 2f, ScreenMetrics.screenSize().height / 2f)

    val isRotatable get() = rotatable

    val isMovable get() = movable

    val isFlippable get() = flippable

    val isRemovable get() = removable


    var alpha = 1f

    /**
     * A redraw is requested from drawable only when the value actually changes, and with no
     * drawable only the flag changes.
     */
    var isSelected = true
        set(value) {
            if (value != field) {
                field = value
                drawable?.invalidateSelf()
            }
        }

    abstract fun draw(canvas: Canvas)
}
