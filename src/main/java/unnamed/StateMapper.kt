package unnamed

/**
 * A paging listener that shows a list's load state (loading, empty, error) on [stateLayout]
 * while the list holds no item; once items are listed it stays on the content.
 */
fun <T> createStateMapper(stateLayout: pdb.app.base.wigets.StateLayout): (Int, pdb.app.base.ui.PagedResult<T>) -> Unit =
    { itemCount, result ->
        stateLayout.setCurrentState(if (itemCount > 0) LoadState.NONE else result.state)
    }
