package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Shows [items] as this group's children: child i is reused for item i, or made by [create]
 * (which attaches it); each is then bound by [bind]. Children past the items are removed.
 */
fun <T> ViewGroup.addItemViews(items: List<T>, create: (ViewGroup) -> View, bind: (View, T) -> Unit) {
    items.forEachIndexed { index, item ->
        val view = childAt(index) ?: create(this)
        bind(view, item)
    }
    if (childCount > items.size) {
        removeViews(items.size, childCount - items.size)
    }
}
