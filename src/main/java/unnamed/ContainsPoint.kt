package unnamed

import android.graphics.PointF
import pdb.app.user.irl.editor.widgets.sticker.StorySticker

/** True when [point] (in the editor's coordinates) lies on this sticker as it is moved, turned and scaled. */
fun StorySticker.containsPoint(point: PointF): Boolean = isWithinRadius(point, 0)
