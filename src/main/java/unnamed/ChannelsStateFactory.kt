/*
 * Creates ChannelsStateImpl objects from a channel map flow, all sharing one ClientState that
 * defaults to the ChatClient instance's; create is open so subclasses can replace it.
 */
package unnamed

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.setup.state.ClientState
import kotlinx.coroutines.flow.StateFlow

open class ChannelsStateFactory(
    private val clientState: ClientState = ChatClient.instance().clientState
) {

    open fun create(channels: StateFlow<Map<String, Channel>>): ChannelsState {
        return ChannelsStateImpl(
            channels = channels,
            clientState = clientState
        )
    }
}
