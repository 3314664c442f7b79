package unnamed

/** The state a loaded list shows: EMPTY without items, else SUCCESS. */
fun toLoadState(list: List<*>): LoadState = if (list.isEmpty()) LoadState.EMPTY else LoadState.SUCCESS

/* ListState is in DataState.kt; AddItem, the "add" tile at the end of a list, in AIFriendItems.kt. */

/** The state of a list after a load: EMPTY without items, else state. */
fun List<*>.resolveState(state: LoadState): LoadState = LoadStateUtils.stateFor(this, state)
