/*
 * Queue task that leaves a board. onStart posts a board event with state 0, then calls the leave
 * endpoint and passes its error field to ErrorHandler. onError posts state 2 and reports every
 * failure other than cancellation, and onSuccess shows a toast naming the board. By default the
 * task runs once with no retry, and its id is the board's id.
 */
package unnamed

import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.wording.R

data class LeaveBoardTask(
    val boardItem: BoardItem,
    val fromIndex: Int = -1,
    override val id: String = boardItem.id,
    override val retryIfError: Boolean = false,
    override val oneshot: Boolean = true
) : QueueTask {

    override suspend fun onStart(retry: Boolean) {
        // The event goes out before the network call, so listeners hear of the leave before the
        // server answers.
        AppEvents.post(JoinBoardBusEvent(boardItem.id, state = 0, fromIndex = fromIndex))

        val boardApi = Language.retrofit.create(BoardApi::class.java)
        val noDataResult = boardApi.leaveBoard(boardItem.id)

        if (ErrorHandler.checkResultCode(noDataResult.error)) {
            ErrorHandler.asResultCodeException(noDataResult.error)
        }
    }

    override fun onError(t: Throwable) {
        AppEvents.post(JoinBoardBusEvent(boardItem.id, state = 2, fromIndex = fromIndex))

        // A cancelled task still posts state 2 but skips the error handler.
        if (t !is TaskCancelledException) {
            ErrorHandler.handle(t)
        }
    }

    override fun onSuccess() {
        // The board's name is formatted into the left_x string resource.
        AppToast.showSuccessTextToast(appContext.getString(R.string.left_x, boardItem.name()))
    }

}
