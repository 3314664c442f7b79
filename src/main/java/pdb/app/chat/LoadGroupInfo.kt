/*
 * Fetches a group's info and writes it into the view model's UI state, optionally first starting
 * the chat on the group's channel. With `requireInitChannel`, the state is first reset to loading.
 * After the fetch, the intent data is rewritten with the group's channel id and type, marked as a
 * group chat, and passed to `initChat`. The final state always carries the group's name and logo.
 */
package pdb.app.chat

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.models.GroupInfo
import pdb.app.network.Result
import unnamed.ProviderChatType
import unnamed.ChatUiState
import unnamed.GroupApi
import unnamed.LoadState
import unnamed.NetworkClient
import unnamed.handleError

/**
 * Loads group chat information.
 *
 * Workflow:
 * 1. Optionally set loading state
 * 2. Fetch group info from API
 * 3. Optionally initialize channel from group data
 * 4. Update state with group data
 *
 * Responsibility: Group data loading
 */
internal class LoadGroupInfo(
    private val requireInitChannel: Boolean,
    private val model: ChatViewModel,
    private val groupId: String,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val chatIntentData: ChatIntentData,
) {

    suspend fun run() {
        if (requireInitChannel) {
            model.updateState(SetLoadingState)
        }

        val groupApi = NetworkClient.retrofit().create(GroupApi::class.java)
        val response = groupApi.getGroupInfo(groupId)
        // The response's error goes through `handleError` before any field of `response.data` is
        // read.
        response.error.handleError()

        if (requireInitChannel) {
            val newChatData =
                chatIntentData.copy(
                    channelId = response.data.groupChat.channelID,
                    channelType = response.data.groupChat.channelType,
                    providerChatType = ProviderChatType.GROUP,
                )
            // The rewritten intent is stored on the model before `initChat` runs with it.
            model.chatIntentData = newChatData
            model.initChat(context, lifecycleOwner, newChatData, response.data.cid())
        }

        model.updateState(SetGroupLoaded(response))
    }

    private object SetLoadingState : (ChatUiState) -> ChatUiState {
        override fun invoke(emitUpdate: ChatUiState): ChatUiState =
            ChatUiState(
                loadState = LoadState.LOADING,
            )
    }

    private class SetGroupLoaded(
        private val result: Result<GroupInfo>,
    ) : (ChatUiState) -> ChatUiState {
        /**
         * A new state replaces the old one, so fields not set here take `ChatUiState` defaults.
         * `needWatch` true gives `REQUEST_NEXT`, false gives `SUCCESS`.
         */
        override fun invoke(emitUpdate: ChatUiState): ChatUiState =
            ChatUiState(
                groupName = result.data.groupChat.name,
                logo = result.data.groupChat.icon.picURL,
                loadState = if (result.data.needWatch) LoadState.REQUEST_NEXT else LoadState.SUCCESS,
            )
    }
}
