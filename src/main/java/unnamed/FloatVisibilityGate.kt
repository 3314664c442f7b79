package unnamed

import android.app.Activity

/** A floating view that decides, per activity, whether it is hidden there. */
interface FloatVisibilityGate {
    fun shouldHide(activity: Activity): Boolean
}
