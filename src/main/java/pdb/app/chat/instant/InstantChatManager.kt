package pdb.app.chat.instant

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pdb.app.im.api.ChatInfoData
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.StartInstantChatData
import unnamed.ChatApi
import unnamed.ChatManager
import unnamed.ChatType
import unnamed.LanguageConstants
import unnamed.logError
import unnamed.mapChatInfo
import unnamed.toChatUser

/** When the instant chat ends; Long.MIN_VALUE while there is no end time. */
data class TimerState(val endTime: Long = Long.MIN_VALUE)

/**
 * The user's instant ("wonder") chat: waiting for a match, the matched chat, its end.
 * While waiting, the server is asked every few seconds whether a match was made.
 */
object InstantChatManager {
    val instance: InstantChatManager get() = this

    enum class ChatState { NONE, CONNECTING, MATCHED, EXIT }

    private const val POLL_INTERVAL = 3000L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // Read through the holder at each call: this object outlives a change of the backend host.
    private val api get() = LanguageConstants.retrofit().create(ChatApi::class.java)
    private var pollJob: Job? = null

    /** The id of the current instant chat (the waiting request or the matched chat). */
    var chatId: String? = null
        private set

    private val stateData = MutableLiveData(ChatState.NONE)
    private val timerData = MutableLiveData(TimerState())
    private val progressData = MutableLiveData(Int.MIN_VALUE)

    val stateLive: LiveData<ChatState> get() = stateData
    val state: LiveData<ChatState> get() = stateData
    val timer: LiveData<TimerState> get() = timerData

    /** How close the two users are to becoming friends, in percent; Int.MIN_VALUE before any. */
    val heartProgress: LiveData<Int> get() = progressData

    /** Waits for the request [data] to be matched. */
    fun startConnecting(data: StartInstantChatData) {
        chatId = data.id
        stateData.value = ChatState.CONNECTING
        pollJob?.cancel()
        pollJob = scope.launch {
            while (isActive && stateData.value == ChatState.CONNECTING) {
                delay(POLL_INTERVAL)
                val matched = runCatching { mapChatInfo(api.getInstantChatInfo()) }
                    .onFailure { it.logError() }
                    .getOrNull()
                if (matched != null && stateData.value == ChatState.CONNECTING) {
                    onMatched(matched)
                    ChatManager.openChat(matched.toChatIntentData())
                }
            }
        }
    }

    fun onMatched(data: ChatInfoData) {
        pollJob?.cancel()
        data.id?.let { chatId = it }
        stateData.value = ChatState.MATCHED
    }

    /** Leaves the current instant chat on the server. */
    fun exit() {
        val id = chatId ?: return
        stateData.value = ChatState.EXIT
        scope.launch {
            runCatching { api.exit(id) }.onFailure { it.logError() }
        }
    }

    /** Reads the current instant chat again; without one the chat has ended. */
    fun refresh(force: Boolean) {
        if (!force && stateData.value == ChatState.CONNECTING) return
        scope.launch {
            val result = runCatching { mapChatInfo(api.getInstantChatInfo()) }
                .onFailure { it.logError() }
            if (result.isFailure) return@launch
            val current = result.getOrNull()
            if (current == null) {
                if (stateData.value != ChatState.NONE) stateData.value = ChatState.EXIT
                chatId = null
            } else {
                onMatched(current)
            }
        }
    }

    /** After the instant chat ended ([ended]), waiting and the chat are forgotten. */
    fun syncFloatView(ended: Boolean) {
        if (!ended) return
        pollJob?.cancel()
        chatId = null
        stateData.value = ChatState.NONE
        timerData.value = TimerState()
        progressData.value = Int.MIN_VALUE
    }
}

/** The chat screen names the manager InstantChat. */
typealias InstantChat = InstantChatManager

/** An instant chat opens as an INSTANT chat with the matched user. */
fun ChatInfoData.toChatIntentData(): ChatIntentData = ChatIntentData(
    targetUser.toChatUser(),
    chatChannelInfo.type,
    chatChannelInfo.channelID,
    token,
    providerChatType = ChatType.INSTANT,
    id = id,
)
