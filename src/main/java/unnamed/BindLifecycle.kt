package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle

/** Guards the view against clicks until it has been shown for a moment (see ColorUtils.bindLifecycle). */
fun View.bindLifecycle(lifecycle: Lifecycle) = ColorUtils.bindLifecycle(this, lifecycle)
