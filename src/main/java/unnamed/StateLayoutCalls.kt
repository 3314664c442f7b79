package unnamed

import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.StateLayout

/** A list's load listener for this state layout: no state while the list has rows, else the load's state. */
fun <T> StateLayout.loadStateCallback(): (Int, PagedResult<T>) -> Unit = { size, result ->
    showState(if (size > 0) LoadState.NONE else result.state)
}
