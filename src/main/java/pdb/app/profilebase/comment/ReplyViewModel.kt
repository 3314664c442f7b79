/*
 * Sends a comment or reply to the server and exposes the outcome as a StateFlow of UiState.
 * createComment runs in a coroutine: it publishes LOADING, builds a request from the SendResult
 * and posts it through ReplyService. It then publishes ERROR, or SUCCESS with a CreateEvent
 * holding the enriched reply. On success it also broadcasts a PostCommentCountBusEvent.
 */
package pdb.app.profilebase.comment

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.base.ui.BaseViewModel
import pdb.app.repo.post.PostReplyReqBody
import unnamed.AppEventBus
import unnamed.SendState as CreateEvent
import unnamed.ErrorHandler
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.PostCommentCountBusEvent
import unnamed.ReplyService
import unnamed.SendResult
import unnamed.logError

class ReplyViewModel : BaseViewModel() {
    /**
     * Built from the shared retrofit factory on first access only.
     */
    val service by lazy {
        LanguageConstants.networkFactory
                .retrofit()
                .create<ReplyService>(ReplyService::class.java)
    }

    /**
     * createEvent is non-null only alongside SUCCESS; every other transition resets it to null.
     */
    data class UiState(
            val createEvent: CreateEvent? = null,
            val state: LoadState = LoadState.NONE
    )

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState

    /**
     * Stores the lambda's result over the current value; callers here ignore the receiver and
     * return a fresh UiState.
     */
    private fun updateState(update: UiState.() -> UiState) {
        mutableUiState.value = mutableUiState.value.update()
    }

    fun createComment(sendResult: SendResult, position: Int = -1) {
        launch {
            updateState {
                UiState(null, LoadState.LOADING)
            }
            val sendInfo = sendResult.info
            try {
                // A missing replyId becomes "0", and images without a url are dropped. Null
                // content makes requireNotNull throw, which the catch below turns into ERROR.
                val body = PostReplyReqBody(
                        sendInfo.replyId ?: "0",
                        requireNotNull(sendInfo.content),
                        sendResult.images?.mapNotNull { it.url },
                        sendResult.audio
                )
                val response = service.postReply(
                        sendInfo.fromId,
                        sendInfo.resourceId,
                        body
                )
                // A true result means the server reported an error, so no event is posted.
                if (ErrorHandler.checkError(response.error)) {
                    updateState {
                        UiState(null, LoadState.ERROR)
                    }
                } else {
                    // Attach the target resource and the replied-to user to the returned reply
                    val data = response.data.postReply
                                    .copy(
                                            boardId = sendInfo.fromId,
                                            postId = sendInfo.resourceId,
                                            replyUsername = sendInfo.replyToIdInfo?.username,
                                            replyUserId = sendInfo.replyToIdInfo?.id
                                    )
                    updateState {
                        UiState(CreateEvent(sendInfo, position, data), LoadState.SUCCESS)
                    }
                    // Sent after SUCCESS so listeners can refresh the count for this board and
                    // resource.
                    AppEventBus.post(PostCommentCountBusEvent(sendInfo.fromId, sendInfo.resourceId))
                }
            } catch (e: Throwable) {
                ErrorHandler.reportError(e)
                updateState {
                    UiState(null, LoadState.ERROR)
                }
                e.logError()
            }
        }
    }
}
