/*
 * Creates a profile board, exposing a loading flag while the request runs. On success it navigates
 * to the new board, then refreshes the shared profile state with that board's basic info.
 * setShareState must be called before createBoard for that refresh to happen.
 */
package pdb.app.user.profile.community

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.router.Router
import pdb.app.profilebase.ProfileShareState
import pdb.app.profilebase.board.BaseBoardViewModel
import unnamed.SourceType as BoardType
import unnamed.Logger
import unnamed.hasError

class ProfileCommunityViewModel : BaseBoardViewModel(true) {
    /**
     * Mutable only inside the view model; callers observe it through the read-only loading flow.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState

    private var shareState: ProfileShareState? = null

    fun setShareState(profileShareStateViewModel: ProfileShareState) {
        this.shareState = profileShareStateViewModel
    }

    fun createBoard(profileId: String) {
        launch {
            try {
                loadingState.value = true
                val response = repository.createBoard(BoardType.PROFILE.text, profileId)
                if (!response.error.hasError()) {
                    // Navigation happens before the board info fetch, so the board opens even if
                    // that fetch fails.
                    Router.toBoard(response.data.id)
                    shareState?.let {
                        val boardResponse = repository.getBasicBoardInfo(response.data.id)
                        if (!boardResponse.error.hasError(false)) {
                            it.updateData(boardResponse.data.board, true, null)
                        }
                    }
                }
            } catch (error: Throwable) {
                // Any failure, including one from navigation or the second fetch, is logged and
                // not rethrown; finally still clears the loading flag.
                Logger.e(TAG, error)
            } finally {
                loadingState.value = false
            }
        }
    }
}
