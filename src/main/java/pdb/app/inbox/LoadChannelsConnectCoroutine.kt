/*
 * Turns connect settings into a flow of connection readiness: when enableConnect holds, each
 * ChatClient from the manager's client flow maps to true; otherwise a single false is emitted.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import pdb.app.im.api.IMConnectData
import unnamed.ChatManager

internal class LoadChannelsConnectCoroutine {
    suspend operator fun invoke(data: IMConnectData): Flow<Boolean> {
        return if (data.enableConnect()) {
            val clientFlow: Flow<ChatClient> = ChatManager.instance.requireClientFlow()
            // The client value itself is dropped; only each emission's arrival matters.
            clientFlow.map { true }
        } else {
            flow { emit(false) }
        }
    }
}
