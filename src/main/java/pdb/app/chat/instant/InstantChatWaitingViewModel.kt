/*
 * Runs the waiting screen for starting an instant chat. startInstantChat checks the shared
 * InstantChatManager state and asks the server whether a chat already exists. If none exists, it
 * requests a new one, then opens the chat, shows a billing sheet or enters the connecting state,
 * depending on the reply. Every step replaces the single UiState held in stateFlow through
 * emitUpdate. disconnect cancels by the chatId that startInstantChat stores, so it reaches the
 * server only after a start reply has set that id.
 */
package pdb.app.chat.instant

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.HighlightAccess
import pdb.app.common.UserViewModel
import pdb.app.im.api.StartInstantChatData
import unnamed.ChatApi
import unnamed.ChatManager
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.Logger
import unnamed.StateValue
import unnamed.ActivityTracker
import unnamed.handleError
import unnamed.mapChatInfo
import unnamed.withValue

class InstantChatWaitingViewModel : UserViewModel() {

    data class UiState(
        val connectState: LoadState = LoadState.NONE,
        val uiLoading: StateValue<Boolean> = StateValue.initial()
    )

    /**
     * Set from the start reply and cleared by disconnect. While it is null or empty, an E40300
     * reply triggers a second lookup.
     */
    private var chatId: String? = null
    private var startData: StartInstantChatData? = null

    private val api by lazy {
        LanguageConstants.retrofit()
            .create(ChatApi::class.java)
    }

    private val stateFlow = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> = stateFlow

    fun startInstantChat() {
        launch {
            Logger.d(message = "startInstantChat state = ${InstantChatManager.stateLive.value}")
            // Any state other than NONE or EXIT means a chat is already under way, so the screen
            // reports success without calling the server.
            if (InstantChatManager.stateLive.value != InstantChatManager.ChatState.NONE && InstantChatManager.stateLive.value != InstantChatManager.ChatState.EXIT) {
                emitUpdate { UiState(LoadState.SUCCESS) }
                return@launch
            }
            emitUpdate { UiState(LoadState.LOADING) }
            val infoResult = withContext(Dispatchers.IO) { api.getInstantChatInfo() }
            handleError(infoResult.error)
            val data = mapChatInfo(infoResult)
            // A chat found by this first lookup is opened directly, and no start request is sent.
            if (data != null) {
                InstantChatManager.onMatched(data)
                ChatManager.openChat(data.toChatIntentData())
                emitUpdate { UiState(LoadState.RESET) }
                return@launch
            }
            val result = withContext(Dispatchers.IO) { api.startInstantChat() }
            val error = result.error
            // If an id is already known, E40300 skips the retry and goes straight to handleError
            // below.
            if (error.code == "E40300") {
                // Look the chat up again only when no chat id is known yet
                if (chatId.isNullOrEmpty()) {
                    val retry = withContext(Dispatchers.IO) { api.getInstantChatInfo() }
                    if (!handleError(retry.error)) {
                        val chat = mapChatInfo(retry)
                        if (chat != null) {
                            InstantChatManager.onMatched(chat)
                            ChatManager.openChat(chat.toChatIntentData())
                            emitUpdate { UiState(LoadState.RESET) }
                            return@launch
                        }
                    }
                }
            } else if (error.code == "E403133") {
                val activity = ActivityTracker.currentActivity()
                if (activity is FragmentActivity)
                    BillingSubscriberFragment.show(activity.supportFragmentManager, HighlightAccess())
            }

            handleError(error)

            chatId = result.data.id
            startData = result.data
            // When accepted, this reuses the first info result and queries again only if that one
            // mapped to null.
            if (result.data.accepted) {
                val matched = withContext(Dispatchers.IO) {
                    mapChatInfo(infoResult) ?: mapChatInfo(api.getInstantChatInfo())
                }
                if (matched != null) {
                    InstantChatManager.onMatched(matched)
                }
                // If neither lookup maps to a chat, nothing opens, but the state is still reset.
                matched?.toChatIntentData()?.let { ChatManager.openChat(it) }
                emitUpdate { UiState(LoadState.RESET) }
            } else {
                // Not accepted yet, so the manager waits for a match and the screen shows success.
                InstantChatManager.startConnecting(result.data)
                emitUpdate { UiState(LoadState.SUCCESS) }
            }
        }.invokeOnCompletion { if (it != null) emitUpdate { UiState(LoadState.ERROR) } }
    }

    /**
     * The block gets the current state. Most callers ignore it and build a fresh UiState, which
     * puts uiLoading back to its initial value.
     */
    private fun emitUpdate(block: UiState.() -> UiState) {
        val current = stateFlow.value
        stateFlow.value = block(current)
    }

    fun disconnect() {
        launch {
            val id = chatId
            if (id != null) {
                // Only this path keeps the other fields and marks uiLoading true while the cancel
                // call runs.
                emitUpdate { copy(uiLoading = uiLoading.withValue(true)) }
                withContext(Dispatchers.IO) {
                    handleError(api.cancelInstantChat(id).error)
                    chatId = null
                    startData = null
                }
                InstantChatManager.syncFloatView(true)
                // The receiver here is the current state, so uiLoading.withValue(false) derives
                // from the value set to true above.
                emitUpdate { UiState(LoadState.RESET, uiLoading.withValue(false)) }
            } else {
                // With no id there is nothing to cancel on the server, so this only syncs the
                // float view and resets.
                InstantChatManager.syncFloatView(true)
                emitUpdate { UiState(LoadState.RESET) }
            }
        }
    }
}
