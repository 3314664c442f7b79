package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import pdb.app.base.R

/** The pill-shaped background of a profile's follow button. */
class FollowButtonDrawable(context: Context) : GradientDrawable() {
    init {
        shape = RECTANGLE
        cornerRadius = 26.dpF(context)
        setColor(context.getColorCompat(R.color.solid_whitetrans_01))
    }
}
