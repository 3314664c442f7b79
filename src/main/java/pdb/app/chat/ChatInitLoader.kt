/*
 * Gets a chat client, loads one channel's state through it, and wires that state into the view
 * model. `run` uses a client built from the intent's token when one is present, otherwise the
 * default client flow. Each client is mapped to a channel-state flow, and only the first state
 * reaches the completion handler. That handler binds the state, marks success, records the channel
 * and sends the pending text. It then loads group info when asked to, and fires the success
 * callback last.
 */
package pdb.app.chat

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import pdb.app.im.api.ChatIntentData
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import unnamed.ChatManager
import unnamed.ChatUserInfo
import unnamed.getGroupChatIdState

/**
 * Sets up the chat connection and channel.
 *
 * Workflow:
 * 1. Get/create client (with or without custom token)
 * 2. Query channel and initialize UI
 * 3. Setup channel events and listeners
 * 4. Load group info if needed
 *
 * Responsibility: Chat initialization and connection management
 */
internal class ChatInitLoader(
    private val chatIntentData: ChatIntentData,
    private val model: ChatViewModel,
    private val cid: String,
    private val context: Context,
    private val checkGroupInfo: Boolean,
    private val lifecycleOwner: LifecycleOwner,
) {

    suspend fun run(scope: CoroutineScope) {
        val clientFlow =
            chatIntentData.token?.let {
                val userData = StreamUserProvider(model, it)
                ChatManager.requireClientFlowFor(userData)
            }
                ?: run {
                    ChatManager.requireClientFlow()
                }

        // `take(1)` cancels upstream after the first channel state, so the completion handler runs
        // at most once per `run` call, and `collect` suspends until then; `conflate` only drops
        // states the handler has not yet taken.
        clientFlow
            .flatMapMerge { model.ChannelStateLoader(cid, scope) }
            .conflate()
            .take(1)
            .onEach { InitCompletionHandler(model, context, checkGroupInfo, lifecycleOwner, chatIntentData).run(it) }
            .collect()
    }

    /**
     * Cover, id and username are read from the user context on every call, so they reflect its
     * values when the client asks, not when this object was built.
     */
    private class StreamUserProvider(
        private val model: ChatViewModel,
        private val token: String,
    ) : ChatUserInfo {
        override fun cover(): String? = model.userContext.userInfoFlow().value?.coverUrl()

        override fun id(): String? = model.userContext.getUserId()

        override fun token(): String = token

        override fun username(): String? = model.userContext.getUsername()
    }

    private class InitCompletionHandler(
        private val model: ChatViewModel,
        private val context: Context,
        private val checkGroupInfo: Boolean,
        private val lifecycleOwner: LifecycleOwner,
        private val chatIntentData: ChatIntentData,
    ) {
        suspend fun run(state: ChannelState) {
            model.bindChannelState(context, state)
            model.observeUnreadCount()
            model.updateState(ChatReducers.success())
            model.sdkChannel = state.toChannel()
            // What the chat was opened with (a shared post's link) is sent once the channel is there.
            model.sendPendingText()

            // Both conditions must hold: `checkGroupInfo` is true and the channel yields a
            // non-null group chat id state; otherwise no group load is started.
            if (checkGroupInfo) {
                val groupChatIdState = state.getGroupChatIdState()
                if (groupChatIdState != null) {
                    model.loadChatByIntent(groupChatIdState, context, lifecycleOwner, chatIntentData, false)
                }
            }

            // Invoked only after every step above has returned, including the optional group load
            // call; a null callback is skipped.
            model.onSuccessCallback?.invoke()
        }
    }
}
