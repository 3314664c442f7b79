package unnamed

/**
 * State of a load: the one enum behind LoadState, LoadStatus, ListLoadState,
 * pdb.app.base.ui.LoadState and pdb.app.chat.groups.LoadState.
 */
enum class LoadState {
    NONE,
    LOADING,
    SUCCESS,
    ERROR,
    EMPTY,
    NO_MORE,
    RESET,
    REQUEST_NEXT,
    CLEAR,
}

typealias LoadStatus = LoadState

typealias ListLoadState = LoadState
