package pdb.app.chat

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ChannelState
import unnamed.ChatManager
import unnamed.loadChannelState

suspend fun ChatViewModel.ChannelStateLoader(cid: String, launchScope: CoroutineScope): StateFlow<ChannelState> {
    // Loading runs in viewModelScope, but mirroring runs in launchScope, so cancelling launchScope
    // stops the updates while the flow lives on.
    return ChatManager.instance.awaitClient().loadChannelState(cid, 50, viewModelScope).apply {
        launchScope.launch {
            // Each new value replaces the channel state; a pending update is dropped when a newer
            // value arrives.
            collectLatest {
                getChannelState().value = it
            }
        }
    }
}
