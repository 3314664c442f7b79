package pdb.app.user.irl.editor.widgets

import android.graphics.Canvas
import pdb.app.user.irl.editor.widgets.sticker.StorySticker
import unnamed.GestureHelper

/** Draws [sticker] where the gestures left it: moved to its centre, turned by its rotation, scaled, with its alpha. */
fun GestureHelper.drawSticker(canvas: Canvas, sticker: StorySticker) {
    val layer = if (sticker.alpha < 1f) canvas.saveLayerAlpha(null, (sticker.alpha * 255).toInt()) else canvas.save()
    canvas.translate(sticker.centerPoint.x, sticker.centerPoint.y)
    canvas.rotate(sticker.rotation)
    canvas.scale(sticker.scale, sticker.scale)
    sticker.draw(canvas)
    canvas.restoreToCount(layer)
}
