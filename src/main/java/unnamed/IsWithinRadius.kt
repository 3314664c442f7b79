package unnamed

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import pdb.app.user.irl.editor.widgets.sticker.StorySticker

/**
 * True when [point] (in the editor's coordinates) lies on this sticker or within [radius] pixels
 * of its edges; the point is turned back by the sticker's rotation around its centre first.
 */
fun StorySticker.isWithinRadius(point: PointF, radius: Int): Boolean {
    val dx = point.x - centerPoint.x
    val dy = point.y - centerPoint.y
    val angle = Math.toRadians(-rotation.toDouble())
    val localX = dx * cos(angle) - dy * sin(angle)
    val localY = dx * sin(angle) + dy * cos(angle)
    val halfWidth = size.width * scale / 2.0 + radius
    val halfHeight = size.height * scale / 2.0 + radius
    return abs(localX) <= halfWidth && abs(localY) <= halfHeight
}
