package unnamed

/**
 * A paging listener that shows a list's first-page state (loading, empty, error) on
 * [stateLayout]; later pages leave it on the content.
 */
fun <T> createStateMapper(stateLayout: pdb.app.base.wigets.StateLayout): (Int, pdb.app.base.ui.PagedResult<T>) -> Unit =
    { position, result ->
        if (position == 0) stateLayout.setCurrentState(result.state)
    }
