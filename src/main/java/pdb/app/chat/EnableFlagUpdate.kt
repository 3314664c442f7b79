/*
 * Ignores the incoming state and returns a fresh one with isSendEnabled true and all other fields
 * at their defaults.
 */
package pdb.app.chat

import unnamed.ChatViewState

internal object EnableFlagUpdate : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return ChatViewState(
      isSendEnabled = true,
    )
  }
}
