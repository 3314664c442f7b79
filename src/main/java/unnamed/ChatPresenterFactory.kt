/*
 * Each create() call builds a new ChatPresenter, wired to the app container's repository and the
 * ChatClient instance.
 */
package unnamed

import io.getstream.chat.android.client.ChatClient

class ChatPresenterFactory : PresenterFactory {
    override fun create(): Prioritized =
        ChatPresenter(
            repository = AppContainer.instance().repository(),
            chatClient = ChatClient.instance()
        )
}
