package unnamed

import android.widget.ImageView
import android.widget.TextView

/** The board chip in the post editor's top bar: the board's cover and its name. */
class BoardBarViews(val coverView: ImageView, val nameView: TextView)
