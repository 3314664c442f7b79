package unnamed

/** The sort orders of the post feeds, by filter id: 1 new, 2 top, 5 old, 4 hot. */
object SortOptions {
    @JvmStatic
    fun keyOf(type: Int): String = when (type) {
        1 -> "new"
        2 -> "top"
        5 -> "old"
        else -> "hot"
    }
}

/** The state a list ends in: EMPTY when it holds nothing, else the given state. */
object LoadStateUtils {
    @JvmStatic
    fun stateFor(list: List<*>, state: LoadState): LoadState = if (list.isEmpty()) LoadState.EMPTY else state
}
