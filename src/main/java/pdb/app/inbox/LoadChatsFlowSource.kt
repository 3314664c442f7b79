/*
 * Chooses the load signal. When connecting is enabled, it gives true for each client from
 * ChatManager's client flow; otherwise it gives a lone false.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import pdb.app.im.api.IMConnectData
import unnamed.ChatManager

suspend fun loadChatsFlowSource(
    data: IMConnectData
): Flow<Boolean> {

    return if (data.enableConnect()) {

        val upstream = ChatManager.instance.requireClientFlow()

        LoadChatsConnectedFlow(upstream)

    } else {
        loadChatsFalseFlow()
    }
}
