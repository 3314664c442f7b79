/*
 * Maps a ChatClient to the StateFlow of the channel with the stored cid by calling
 * watchChannelAsState with a message limit of zero, which asks for no messages.
 */
package pdb.app.chat.groups

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.offline.extensions.watchChannelAsState
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import kotlinx.coroutines.flow.StateFlow

class ChannelWatchFlatMap(private val cid: String) :
    (ChatClient) -> StateFlow<ChannelState> {

    override fun invoke(client: ChatClient): StateFlow<ChannelState> {
        return client.watchChannelAsState(cid, 0)
    }
}
