/*
 * Holds a fetched paper plane result. When applied, it copies the state with the plane taken from
 * that result's data and keeps every other field.
 */
package pdb.app.chat

import pdb.app.network.Result
import pdb.app.repo.paperplane.PaperPlaneData
import unnamed.ChatViewState

internal class PaperPlaneUpdate(
  private val result: Result<PaperPlaneData>,
) : (ChatViewState) -> ChatViewState {
  override fun invoke(emitUpdate: ChatViewState): ChatViewState {
    return emitUpdate.copy(paperPlane = result.data.paperPlane)
  }
}
