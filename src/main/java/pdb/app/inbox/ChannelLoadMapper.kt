/*
 * Drops the value of each chat client it receives and forwards true downstream instead.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.FlowCollector

class ChannelLoadMapper(private val downstream: FlowCollector<Boolean>) : FlowCollector<ChatClient> {
    override suspend fun emit(value: ChatClient) {
        downstream.emit(true)
    }
}
