/*
 * Fetches the paper plane with the given id through the Retrofit API and passes any error to
 * ErrorHandler with false. It then stores the plane on the view model and emits a PaperPlaneUpdate
 * built from the same result.
 */
package pdb.app.chat

import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.PaperPlaneApi

internal suspend fun checkPaperAirplaneCoroutine(planeId: String, viewModel: ChatViewModel) {
  val api = LanguageConstants.retrofit().create(PaperPlaneApi::class.java)
  val result = api.getPaperPlane(planeId)
  ErrorHandler.handle(result.error, false)
  viewModel.pendingPaperPlane = result.data.paperPlane
  viewModel.emitUpdate(PaperPlaneUpdate(result))
}
