/*
 * Maps each chat client from upstream to true through LoadChatsMapCollector, which signals that a
 * client is available.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadChatsConnectedFlow(
    private val upstream: Flow<ChatClient>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {

        upstream.collect(
            LoadChatsMapCollector(collector)
        )
    }
}
