package unnamed

import android.view.View

/** A view with an action button: a guide hands it the listener of its next step. */
interface ClickActionView {
    fun setClickAction(clickListener: View.OnClickListener)
}
