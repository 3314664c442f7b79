/*
 * Replaces each received chat client with true, so downstream only learns that a client arrived.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.FlowCollector

class LoadChatsMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<ChatClient> {

    override suspend fun emit(value: ChatClient) {
        downstream.emit(true)
    }
}
