package unnamed

import android.content.res.Resources

/** The screen's height in pixels. */
fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
