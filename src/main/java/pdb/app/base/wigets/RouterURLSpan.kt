/*
 * A clickable URL span that gives its url to the supplied callback when there is one, otherwise to
 * Router.tryRoute, and uses the default URLSpan click only when routing fails. Press and
 * long-click events are ignored.
 */
package pdb.app.base.wigets

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import pdb.app.base.router.Router
import unnamed.TouchableSpan

class RouterURLSpan(
    url: String,
    private val callback: ((String) -> Unit)? = null,
    private val underlined: Boolean = true
): URLSpan(url), TouchableSpan {
    override fun onClick(widget: View) {
        if(callback != null){
            callback.invoke(url)
        } else if(!Router.tryRoute(url)) {
            super.onClick(widget)
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // Only the underline flag is set here; the paint colour is left as it is.
        textPaint.isUnderlineText = underlined
    }

    override fun applyPressedState(pressed: Boolean) {
        // do nothing
    }

    override fun onLongClick(widget: View) {
        // do nothing
    }
}
