package unnamed

/** A list with the state of its load. */
typealias ListState<T> = DataState<List<T>>

/** The state a loaded list shows: EMPTY without items, else SUCCESS. */
fun toLoadState(list: List<*>): LoadState = if (list.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS

/** The "add" tile at the end of a list. */
object AddItem : ListItem

/** The state of a list after a load: EMPTY without items, else state. */
fun List<*>.resolveState(state: LoadState): LoadState = LoadStateUtils.stateFor(this, state)

/** The state of a paged list after this page: EMPTY without items, NO_MORE after the last page. */
fun <T> pdb.app.network.ResultCursor<T>.toLoadState(allResultList: List<*>): LoadState = cursorState(allResultList)
