/*
 * Opens a watched state flow for one channel with a limit of 50, then mirrors every state it emits
 * into the view model's chatDataState from a coroutine launched in the caller's scope.
 */
package pdb.app.chat

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import io.getstream.chat.android.offline.extensions.watchChannelAsState
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import unnamed.ChatManager

suspend fun ChatViewModel.ChannelStateLoader(cid: String, launchScope: CoroutineScope): StateFlow<ChannelState> {
    return ChatManager.instance.awaitClient().watchChannelAsState(cid, 50).apply {
        // The collector lives as long as launchScope does; collectLatest drops an unfinished
        // assignment when a newer state arrives.
        launchScope.launch {
            collectLatest {
                chatDataState.value = it
            }
        }
    }
}
