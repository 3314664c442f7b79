/*
 * Scrolls the chat to its bottom for each received text, ignoring the text.
 */
package pdb.app.chat

internal class ScrollAfterUpdate(private val fragment: ChatFragment) : suspend (String) -> Unit {
    override suspend fun invoke(text: String) {
        fragment.scrollToBottom()
    }

}
