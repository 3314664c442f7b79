/*
 * Maps a Stream ChannelState to its muted StateFlow, so that a flow of channel states can switch
 * to the channel's mute flag.
 */
package pdb.app.chat.groups

import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import kotlinx.coroutines.flow.StateFlow

class ChannelFlatMapLatestEvent : (ChannelState) -> StateFlow<Boolean> {

    override fun invoke(state: ChannelState): StateFlow<Boolean> {
        return state.muted
    }
}
