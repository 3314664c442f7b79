/*
 * Each call to create builds a new ChatRepositoryImpl around ChatClient.instance().
 */
package unnamed

import io.getstream.chat.android.client.ChatClient

class ChatRepositoryFactory {
    fun create(): ChatRepository {
        return ChatRepositoryImpl(
            ChatClient.instance()
        )
    }
}
