package unnamed

/** [state] for a list that has items; EMPTY when it has none. */
fun List<*>.loadStateOr(state: LoadState): LoadState = if (isEmpty()) LoadState.EMPTY else state

/** The same rule for callers that pass the list. */
object StateHelper {
    @JvmStatic
    fun stateFor(list: List<*>, state: LoadState): LoadState = list.loadStateOr(state)
}

