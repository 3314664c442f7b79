package unnamed

import android.util.Size

/** The pixel size an IRL story image is composed and uploaded at: the cards' 150:270 shape. */
object IRLStorySize {
    val current: Size = Size(1080, 1944)
}
