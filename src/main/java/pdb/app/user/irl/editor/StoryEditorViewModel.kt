/*
 * Holds the story editor's state: a public list of files that callers queue, a StoryApi built only
 * when first needed, and a UI state flow exposed read-only. When the view model is cleared, any
 * queued files are sent to the current user's session manager as one FileRequest.
 */
package pdb.app.user.irl.editor

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.ui.BaseViewModel
import pdb.app.common.UserContext
import pdb.app.repo.irl.Story
import pdb.app.repo.user.User
import unnamed.FaceDetectionResult
import unnamed.FileRequest
import unnamed.JobTracker
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.StoryApi

class StoryEditorViewModel : BaseViewModel() {

    val pendingFiles = arrayListOf<File>()

    private val jobTracker = JobTracker()

    override fun onCleared() {
        // Take a snapshot, then empty the list before submitting, so the request owns its own copy
        // and the list is empty even if submit fails.
        val files = pendingFiles.toList()
        pendingFiles.clear()
        if (files.isNotEmpty()) {
            // Failures from submit are caught and dropped, so super.onCleared still runs.
            runCatching {
                UserContext.current().getSessionManager().submit(FileRequest(files))
            }
        }

        super.onCleared()
    }

    private object StoryApiProvider : Function0<StoryApi> {
        override fun invoke(): StoryApi {
            val retrofit = LanguageConstants.retrofit()
            return retrofit.create(StoryApi::class.java)
        }
    }

    /**
     * The Retrofit service is created on the first read of storyApi.value and reused after that.
     */
    private val storyApi = lazy(StoryApiProvider)

    // UI
    data class UiState(
            val isLoading: Boolean? = null,
            val isDone: Boolean? = null,
            val previewLoadState: LoadState? = null,
            val previewStories: List<Story>? = null,
            val previewUser: User? = null,
            val nsfwDetected: Boolean? = null,
            val noFaceDetected: FaceDetectionResult? = null,
    )

    private val stateFlow = MutableStateFlow(UiState())

    /**
     * This is the same object as stateFlow, typed as read-only so outside code cannot assign
     * state.
     */
    val uiState = stateFlow as StateFlow<UiState>
}
