/*
 * Loads the join details for one board and sends the join request, reporting each step through
 * observable state. load() stores the board id and drives boardInfoState through loading to
 * success or error. joinBoard() reads that stored id, so it has an effect only after load() has
 * run. A join moves the base class's mutableState through LOADING to SUCCESS or ERROR, shows a
 * toast and posts a JoinBoardBusEvent with the id and the caller's item position.
 */
package pdb.app.profilebase.board.join

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.ui.BaseViewModel
import pdb.app.repo.board.JoinBoardInfo
import pdb.app.wording.R as WordingR
import unnamed.AdLogger
import unnamed.AppEvents
import unnamed.BoardRepo
import unnamed.JoinBoardBusEvent
import unnamed.LoadState
import unnamed.ResultState
import unnamed.appContext
import unnamed.checkError
import unnamed.handleThrowable
import unnamed.setError
import unnamed.setLoading
import unnamed.setSuccess

/**
 * Keeps the board id from load() so a later joinBoard() can use it; the loaded board info is
 * exposed through boardInfoState.
 */
class JoinBoardViewModel : BaseViewModel() {

    /**
     * Set by load() and read by joinBoard(); it stays null until load() runs, and a second load()
     * overwrites it.
     */
    private var boardId: String? = null
    private val repository: BoardRepo = BoardRepo()

    // 创建一个 MutableStateFlow，用于保存和更新界面状态
    private val stateFlow = MutableStateFlow(ResultState<JoinBoardInfo>())

    // 公开一个 StateFlow，让外部可以观察状态的变化
    val boardInfoState: StateFlow<ResultState<JoinBoardInfo>>
        get() = stateFlow


    fun joinBoard(reason: String?, itemPosition: Int) {
        viewModelScope.launch {
            try {
                // With no earlier load() there is no id, so the coroutine ends before any state
                // change, toast or event.
                val boardId = boardId ?: return@launch
                mutableState.value = LoadState.LOADING
                val result = repository.joinBoard(boardId, reason)
                // A repository-reported error ends the join as ERROR, with no toast and no bus
                // event.
                if (result.error.checkError()) {
                    mutableState.value = LoadState.ERROR
                    return@launch
                }
                AppToast.builder()
                    .setIconRes(R.drawable.ic_done).apply {
                        // status 2: joined directly, status 1: join request sent
                        if (reason.isNullOrBlank()) {
                            // The name comes from the last loaded board info; if that load has not
                            // succeeded, an empty string is used instead.
                            setText(
                                appContext.getString(WordingR.string.welcome_to_x, boardInfoState.value.data?.name ?: "")
                            )
                            AppEvents.post(
                                JoinBoardBusEvent(boardId = boardId,
                                    2, itemPosition))
                        } else {
                            AppEvents.post(
                                JoinBoardBusEvent(boardId = boardId,
                                    1, itemPosition))
                            setTextRes(WordingR.string.board_joined_sent)
                        }
                    }.showIfEnabled()
                // SUCCESS is set only after the toast has been built and the bus event posted.
                mutableState.value = LoadState.SUCCESS
            } catch (t: Throwable) {
                // Failures go to the shared throwable handler before logging, while load() only
                // logs them.
                t.handleThrowable()
                AdLogger.error(className, t)
                mutableState.value = LoadState.ERROR
            }
        }
    }


    fun load(boardId: String) {
        this.boardId = boardId
        viewModelScope.launch {
            try {
                stateFlow.setLoading()
                val result = repository.getJoinBoardInfo(boardId)
                // An error result sets the error state in place of success.
                if (result.error.checkError(false)) {
                    stateFlow.setError()
                    return@launch
                }
                stateFlow.setSuccess(result.data)

            } catch (t: Throwable) {
                AdLogger.error(className, t)
                stateFlow.setError()
            }
        }
    }

}
