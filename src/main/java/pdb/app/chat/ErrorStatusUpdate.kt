/*
 * Returns a copy of the state with its load state set to ERROR and every other field kept.
 */
package pdb.app.chat

import unnamed.ChatViewState
import unnamed.LoadState

internal object ErrorStatusUpdate : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return emitUpdate.copy(loadState = LoadState.ERROR)
  }
}
