package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.base.ui.popup.MenuPopup

/** The long-press menu of a text: copy, or translate via Google; the pick goes to [onItem] with the row's position. */
object LongPressMenu {
    fun show(view: View, position: Int, onItem: (itemId: Int, position: Int) -> Unit) {
        val context = view.context
        MenuPopup(context).showMenus(
            listOf(
                MenuPopup.MenuItem(pdb.app.base.R.id.common_copy, context.getString(pdb.app.wording.R.string.common_copy)),
                MenuPopup.MenuItem(
                    pdb.app.base.R.id.translate_via_google,
                    context.getString(pdb.app.wording.R.string.translate_via_google)
                ),
            ),
            listener = { onItem(it.id, position) },
        ).showAnchored(view)
    }

    /** Opens Google Translate's page for [text] in the browser. */
    fun translate(context: Context, text: String) {
        val uri = Uri.parse("https://translate.google.com/?sl=auto&op=translate&text=" + Uri.encode(text))
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

fun Context.copyText(text: String) = ClipboardUtils.copy(this, text)
