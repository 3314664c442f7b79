package unnamed

import android.app.Activity
import android.content.Intent
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pdb.app.common.UserContext
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUserWithTokenData
import pdb.app.im.api.IMAPI

/**
 * A user the chat client connects as: the signed-in user with the token the IM API gave.
 */
interface ChatUserInfo {
    fun cover(): String?
    fun id(): String?
    fun token(): String
    fun username(): String?
}

/**
 * The chat connection of the signed-in user. The Stream client is built from the key and token of
 * IMAPI.getCurrentUserChatInfo and connected once; logging out disconnects it.
 */
object ChatManager {
    private const val CHAT_ACTIVITY = "pdb.app.chat.ChatActivity"

    val instance: ChatManager get() = this

    private const val TAG = "PDB_IM"
    private val mutex = Mutex()

    @Volatile
    private var client: ChatClient? = null

    @Volatile
    private var userInfo: ChatUserWithTokenData? = null

    @Volatile
    private var connecting = false

    /** True while a chat screen is resumed. */
    @Volatile
    var isPendingRefresh = false
        private set

    private val userContextCallback = object : UserContext.UserContextCallback {
        override fun onContextChanged(context: UserContext) {
            // Another user signed in: the client of the previous one must not stay connected.
            val connected = client?.getCurrentUser()?.id
            if (connected != null && connected != context.getUserId()) {
                logout()
            }
        }
    }

    fun isBusy(): Boolean = connecting

    fun setPendingRefresh(pending: Boolean) {
        isPendingRefresh = pending
    }

    /** Emits the client once the signed-in user is connected. */
    fun requireClientFlow(): Flow<ChatClient> = flow { emit(awaitClient()) }

    /** Emits the client connected as [user] (a token given with a chat). */
    fun requireClientFlowFor(user: ChatUserInfo): Flow<ChatClient> = flow { emit(connect(user)) }

    suspend fun awaitClient(): ChatClient = client?.takeIf { it.getCurrentUser() != null } ?: connect(null)

    private suspend fun connect(user: ChatUserInfo?): ChatClient = mutex.withLock {
        val current = client
        val wanted = user?.id()
        if (current != null && current.getCurrentUser() != null &&
            (wanted == null || current.getCurrentUser()?.id == wanted)
        ) {
            return current
        }
        connecting = true
        try {
            val info = currentUserInfo()
            val id = wanted ?: info.id()
            val chatUser = User(
                id = id,
                name = user?.username() ?: info.username(),
                image = user?.cover() ?: info.cover().orEmpty(),
            )
            current?.disconnect(false)?.await()
            val built = ChatClient.Builder(info.apiKey, AppContext.get()).fileUploader(FileUploadService()).build()
            val result = built.connectUser(chatUser, user?.token() ?: info.token()).await()
            if (result.isError) {
                throw IllegalStateException(result.error().message, result.error().cause)
            }
            client = built
            AdLogger.info(TAG, "chat user connected: $id")
            return built
        } finally {
            connecting = false
        }
    }

    /** The chat key and token of the signed-in user; a fetched answer is kept for half an hour. */
    private suspend fun currentUserInfo(): ChatUserWithTokenData {
        userInfo?.takeIf { it.isGoodFromCache && UserContext.isCurrentUser(it.id) }?.let { return it }
        val response = LanguageConstants.retrofit().create(IMAPI::class.java).getCurrentUserChatInfo()
        if (response.error.hasError(false)) throw response.error.toThrowable()
        return response.data.also {
            it.timestamp = System.currentTimeMillis()
            userInfo = it
        }
    }

    /** Opens the chat screen; from outside an activity it starts a new task. */
    fun openChat(data: ChatIntentData) {
        val activity = ActivityTracker.currentActivity()
        val context = activity ?: AppContext.get()
        // Named, not referenced: the chat screen depends on this manager, not the other way round.
        val intent = Intent().setClassName(context, CHAT_ACTIVITY).putExtra("chatTargetInfo", data)
        if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun registerUserContextCallback() {
        UserContext.addCallback(userContextCallback)
    }

    /** Disconnects and forgets the user's chat data held in memory. */
    fun clearLocalData() {
        client?.disconnect(true)?.enqueue()
        client = null
        userInfo = null
    }

    fun logout() {
        clearLocalData()
    }
}
