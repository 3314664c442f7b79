/*
 * State reducer marking that the latest messages were loaded; an existing state keeps its other
 * flags, while a missing one starts with both false.
 */
package pdb.app.chat

import unnamed.LoadErrorState

private object ResetLoadingStateUpdate : (LoadErrorState?) -> LoadErrorState {
    override fun invoke(oldState: LoadErrorState?): LoadErrorState {
        return oldState?.copy(
            hadLatestMessage = true,
        ) ?: LoadErrorState(
            hasLoading = false,
            hasLoadError = false,
            hadLatestMessage = true,
        )
    }
}
