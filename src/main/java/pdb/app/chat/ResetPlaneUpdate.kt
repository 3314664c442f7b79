/*
 * Discards the incoming state and returns a new one whose load state is NONE, with every other
 * field at its default.
 */
package pdb.app.chat

import unnamed.ChatViewState
import unnamed.LoadState

internal object ResetPlaneUpdate : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return ChatViewState(loadState = LoadState.NONE)
  }
}
