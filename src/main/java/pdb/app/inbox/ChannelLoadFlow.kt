/*
 * Maps a chat client flow to Booleans by collecting the upstream through ChannelLoadMapper, so
 * each client becomes true.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelLoadFlow(private val upstream: Flow<ChatClient>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ChannelLoadMapper(collector))
    }
}
