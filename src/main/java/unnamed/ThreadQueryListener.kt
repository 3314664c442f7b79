/*
 * Thread query handler built from nullable message logic and repositories plus a suspend function
 * that fetches a remote message.
 */
package unnamed

import io.getstream.chat.android.client.models.Message

internal class ThreadQueryListener(
    private val logic: MessageLogic?,
    private val messageRepository: MessageRepository?,
    private val userRepository: UserRepository?,
    private val getRemoteMessage: suspend (messageId: String) -> SendResultWrapper<Message>,
) : ThreadQueryHandler {

    /**
     * Logger tagged for this listener.
     */
    private val logger = ChatClient2.getLogger("Chat:ThreadQueryListener")

}
