/*
 * Ignores the given connect data and returns the chat client flow from
 * ChatManager.instance.requireClientFlow().
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import pdb.app.im.api.IMConnectData
import unnamed.ChatManager

object BadgeClientLoader : suspend (IMConnectData) -> Flow<ChatClient> {
    override suspend fun invoke(data: IMConnectData): Flow<ChatClient> =
        ChatManager.instance.requireClientFlow()
}
