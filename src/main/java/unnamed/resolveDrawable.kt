package unnamed

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** The drawable of [id] in [resources], or null when the id is 0 or names none. */
fun resolveDrawable(id: Int, resources: Resources): Drawable? =
    if (id == 0) null else runCatching { ResourcesCompat.getDrawable(resources, id, null) }.getOrNull()
