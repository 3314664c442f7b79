/*
 * State reducer recording a load result: hasLoadError is true exactly when the error is non-null,
 * and hadLatestMessage is cleared.
 */
package pdb.app.chat

import unnamed.LoadErrorState

private class SetLoadErrorStateUpdate(private val error: Throwable?) : (LoadErrorState?) -> LoadErrorState {
    override fun invoke(oldState: LoadErrorState?): LoadErrorState {
        // An existing state keeps its hasLoading value; a null one gets hasLoading false.
        return oldState?.copy(
            hasLoadError = error != null,
            hadLatestMessage = false,
        ) ?: LoadErrorState(
            hasLoading = false,
            hasLoadError = error != null,
            hadLatestMessage = false,
        )
    }
}
