package unnamed

import android.view.View
import android.view.ViewGroup
import pdb.app.base.common.CategoryNode
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout

/**
 * A load listener that shows the list's state on this layout while the list is empty (and the
 * content once it has items), then hands the result to block.
 */
fun <T> StateLayout.visibilityHelper(block: (PagedResult<T>) -> Unit): (Int, PagedResult<T>) -> Unit =
    { count, result ->
        setCurrentState(if (count > 0) LoadState.SUCCESS else result.state)
        block(result)
    }

/**
 * Shows one child per item: missing children come from create (which adds them or gets them added
 * here), children beyond the items are hidden, and bind fills each shown child.
 */
fun <T> ViewGroup.bindItems(items: List<T>, create: () -> View, bind: (View, T) -> Unit) {
    while (childCount < items.size) {
        val view = create()
        if (view.parent == null) addView(view)
    }
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (i < items.size) {
            child.visibility = View.VISIBLE
            bind(child, items[i])
        } else {
            child.visibility = View.GONE
        }
    }
}

fun View.setLayerType(layerType: Int) = setLayerType(layerType, null)

/** The sort a filter asks for, as the list requests send it: the filter's id. */
fun CategoryNode.toFilterParams(): String = id().toString()

/**
 * A load listener that shows the list's state on this layout while the list is empty; with
 * showLoading false a load in progress keeps what is shown. block then hears every result.
 */
fun <T> StateLayout.bindStateListener(showLoading: Boolean, block: (PagedResult<T>) -> Unit): (Int, PagedResult<T>) -> Unit =
    { count, result ->
        when {
            count > 0 -> setCurrentState(LoadState.SUCCESS)
            result.state == LoadState.LOADING && !showLoading -> {}
            else -> setCurrentState(result.state)
        }
        block(result)
    }

fun <T> StateLayout.asStateHandler(block: (PagedResult<T>) -> Unit): (Int, PagedResult<T>) -> Unit =
    bindStateListener(true, block)
