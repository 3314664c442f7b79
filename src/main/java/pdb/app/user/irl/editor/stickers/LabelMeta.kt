/*
 * Immutable record of a text label: its id, text, center point, scale, angle and color; @Keep
 * keeps it from being stripped or renamed during code shrinking.
 */
package pdb.app.user.irl.editor.stickers

import android.graphics.Point
import androidx.annotation.Keep

@Keep
data class LabelMeta(
        val id: String,
        val text: String,
        val center: Point,
        val scale: Double,
        val angle: Double,
        val color: String
)
