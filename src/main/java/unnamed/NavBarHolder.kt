package unnamed

import android.view.View
import pdb.app.base.R
import pdb.app.base.wigets.AppTopBar

/**
 * The peek row a detail screen puts into its top bar: a title (the author's name) under the id
 * layoutPeekTopBar, shown from the start when [visible], else faded in by the list's scroll
 * through [container].
 */
class NavBarHolder(bar: AppTopBar, visible: Boolean, title: String) {

    private val titleView = bar.createTitle(title).apply {
        id = R.id.layoutPeekTopBar
        alpha = if (visible) 1f else 0f
    }

    fun peekLayout(): View = titleView

    fun container(): View = titleView

    fun setTitle(text: String) {
        titleView.text = text
    }
}
