package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import pdb.app.base.R

/**
 * The message bubbles, made once per side and row kind: another user's bubbles and one's own
 * differ in colour, and the first row of a run (header) has a small corner on the sender's side.
 */
class MessageCache {
    private val bubbles = HashMap<Pair<Boolean, Boolean>, Drawable.ConstantState>()

    fun getDrawable(context: Context, isOther: Boolean, isHeader: Boolean): Drawable =
        bubbles.getOrPut(isOther to isHeader) {
            val density = context.resources.displayMetrics.density
            val large = 16 * density
            val small = if (isHeader) 4 * density else large
            GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, if (isOther) R.color.gray_06 else R.color.pbdgreen_04))
                // top-left, top-right, bottom-right, bottom-left (x and y radii each)
                cornerRadii = if (isOther) {
                    floatArrayOf(small, small, large, large, large, large, large, large)
                } else {
                    floatArrayOf(large, large, small, small, large, large, large, large)
                }
            }.constantState!!
        }.newDrawable(context.resources).mutate()
}
