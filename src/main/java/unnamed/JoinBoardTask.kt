package unnamed

import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.repo.board.BoardJoinMessage
import pdb.app.wording.R

/**
 * Joins a board that needs no approval. The joined state is posted before the server call;
 * onError posts the not-joined state again. The id is the board id, so one task exists per board.
 */
data class JoinBoardTask(
    val boardItem: BoardItem,
    val fromIndex: Int = -1,
    override val id: String = boardItem.id,
    override val retryIfError: Boolean = false,
    override val oneshot: Boolean = true
) : QueueTask {

    override suspend fun onStart(retry: Boolean) {
        AppEvents.post(JoinBoardBusEvent(boardItem.id, state = 2, fromIndex = fromIndex))
        val boardApi = Language.retrofit.create(BoardApi::class.java)
        val result = boardApi.joinBoard(boardItem.id, BoardJoinMessage(""))
        if (ErrorHandler.checkResultCode(result.error)) {
            ErrorHandler.asResultCodeException(result.error)
        }
    }

    override fun onError(t: Throwable) {
        AppEvents.post(JoinBoardBusEvent(boardItem.id, state = 0, fromIndex = fromIndex))
        if (t !is TaskCancelledException) {
            ErrorHandler.handle(t)
        }
    }

    override fun onSuccess() {
        AppToast.showSuccessTextToast(appContext.getString(R.string.welcome_to_x, boardItem.name()))
    }
}

/** A board anyone may join without asking (its join strategy is "direct"). */
fun canJoinDirectly(boardItem: BoardItem): Boolean = boardItem.joinBoardStrategy() == "direct"
