package pdb.app.chat

import java.util.concurrent.CancellationException
import unnamed.ChatUiState
import unnamed.LoadState

/**
 * Handles group loading failures.
 *
 * Workflow:
 * 1. Check if cancellation
 * 2. Set error or idle state
 *
 * Responsibility: Error handling for group loading
 */
internal class LoadGroupFailureHandler(
    private val requireInitChannel: Boolean,
    private val model: ChatViewModel,
) : (Throwable?) -> Unit {
    /**
     * Null or a cancellation ends in NONE. Any other error ends in ERROR only when
     * requireInitChannel is set; otherwise the state is left unchanged.
     */
    override fun invoke(e: Throwable?) {
        val setError =
            if (e is CancellationException) {
                // A cancellation counts as no error, so the state is reset to idle.
                false
            } else if (e != null) {
                if (requireInitChannel) {
                    model.updateState(SetErrorState)
                }
                true
            } else {
                false
            }

        if (!setError) {
            model.updateState(SetIdleState)
        }
    }

    private object SetErrorState : (ChatUiState) -> ChatUiState {
        override fun invoke(emitUpdate: ChatUiState): ChatUiState =
            ChatUiState(
                loadState = LoadState.ERROR,
            )
    }

    private object SetIdleState : (ChatUiState) -> ChatUiState {
        // A copy: the group's name and logo stay for a group UI bound after the load.
        override fun invoke(emitUpdate: ChatUiState): ChatUiState =
            emitUpdate.copy(
                loadState = LoadState.NONE,
            )
    }
}
