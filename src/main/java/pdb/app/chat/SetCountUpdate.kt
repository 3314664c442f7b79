/*
 * Ignores the incoming state and builds a fresh one holding only the view model's input length,
 * converted to Int.
 */
package pdb.app.chat

import unnamed.ChatViewState

internal class SetCountUpdate(private val viewModel: ChatViewModel) : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return ChatViewState(
      inputLength = viewModel.inputLength.toInt()
    )
  }
}
