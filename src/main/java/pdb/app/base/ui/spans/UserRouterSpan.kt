/*
 * Makes a link span that opens a user's page through the router on tap and draws with no
 * underline.
 */
package pdb.app.base.ui.spans

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import pdb.app.base.router.Router
import unnamed.LongClickableSpan

class UserRouterSpan(
    @JvmField val userId: String,
    @JvmField val color: Int?,
) : URLSpan(""), LongClickableSpan {

    override fun onClick(widget: View) {
        // An empty id makes the tap do nothing.
        if (userId.isEmpty()) return
        Router.toUser(userId)
    }

    fun setEnabled(enabled: Boolean) {}

    override fun onLongClick(widget: View) {}

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        // A null color leaves the paint's current color unchanged.
        color?.let {
            ds.color = it
        }
    }
}
