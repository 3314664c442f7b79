/*
 * Cold flow that waits for the chat client and emits it once per collection.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.ChatManager

object ChatClientFlow {
    fun create(): Flow<ChatClient> =
        flow<ChatClient> {
            emit(ChatManager.awaitClient())
        }
}
