/*
 * Loads the detail of one board and holds its live state. loadBoardDetail records the id and
 * cancels and drops every job started for the previous board. It then starts separate jobs: one
 * loads the basic board into the repository (exposed as boardData), one applies join-state events
 * for this id only, one fetches post permission into canMakePost, and one fetches the share link.
 * Because all of them go through addJob, loading another board stops them all together.
 */
package pdb.app.profilebase.board

import androidx.lifecycle.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.repo.post.CanMakePostData
import unnamed.AppEvents
import unnamed.ErrorHandler
import unnamed.JoinBoardBusEvent
import unnamed.LanguageConstants
import unnamed.ShareApi
import unnamed.ShareType

class BoardDetailViewModel : BaseBoardViewModel(true) {

    // 分享的链接
    var shareLink: String? = null
        private set

    val boardData = repository.boardStateFlow
    /**
     * Initial value with every flag false, kept until a permission request for the loaded board
     * succeeds.
     */
    private val mutableCanMakePost = MutableStateFlow(CanMakePostData(false, "", false, false))
    val canMakePost: StateFlow<CanMakePostData> = mutableCanMakePost

    // Jobs of the currently loaded board, cancelled when another board is loaded
    private val jobs = ArrayList<Job>()
    private fun addJob(job: Job) {
        jobs.add(job)
    }

    private fun initShareLink(subcategoryId: String) {
        addJob(launch {
            val shareApi = LanguageConstants.retrofit.create(ShareApi::class.java)
            val result = shareApi.getShareLink(ShareType.BOARD.text, subcategoryId)
            // When no link is found, shareLink is cleared.
            shareLink = if (result.data.found) {
                result.data.link()
            } else {
                null
            }
        })
    }

    fun loadBoardDetail(id: String) {
        boardId = id
        // Cancel before clearing so the old board's event collector and pending requests stop;
        // otherwise they would keep updating state for a board no longer shown.
        jobs.forEach { it.cancel() }
        jobs.clear()
        addJob(launch { repository.loadBasicBoard(id) })
        addJob(launch {
            // This collector runs until the next loadBoardDetail cancels it, so events are only
            // filtered against the id captured here.
            AppEvents.collect { appEvent ->
                if (appEvent is JoinBoardBusEvent) {
                    if (id == appEvent.boardId) {
                        repository.updateJoinState(appEvent.state)
                    }
                }
            }
        })
        addJob(launch {
            val result = repository.canMakePost(id)
            // On an error the handler is asked not to toast, and the flow keeps its current value.
            if (ErrorHandler.handle(result.error, showToast = false)) {
                return@launch
            }
            mutableCanMakePost.value = result.data
        })
        initShareLink(boardId)
    }

}
