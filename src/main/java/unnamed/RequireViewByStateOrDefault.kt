package unnamed

import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout

/**
 * A paged list's load listener that shows the load's state in this layout while the list is
 * empty (an ended empty list shows EMPTY) and the content once it holds items; [onResult] hears
 * each result too.
 */
fun <T> StateLayout.requireViewByStateOrDefault(
    onResult: ((PagedResult<T>) -> Unit)? = null,
): (Int, PagedResult<T>) -> Unit = { count, result ->
    setCurrentState(
        when {
            count > 0 -> LoadState.SUCCESS
            result.state == LoadState.NO_MORE -> LoadState.EMPTY
            else -> result.state
        }
    )
    onResult?.invoke(result)
}
