/*
 * Ignores the incoming state and returns a fresh one with isReplyEnabled true and all other fields
 * at their defaults.
 */
package pdb.app.chat

import unnamed.ChatViewState

internal object EnableSecondFlagUpdate : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return ChatViewState(
      isReplyEnabled = true
    )
  }
}
