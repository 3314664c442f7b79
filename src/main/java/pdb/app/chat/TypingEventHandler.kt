package pdb.app.chat

import io.getstream.chat.android.client.models.TypingEvent
import pdb.app.common.UserContext
import unnamed.ChatUiState

/**
 * Handles typing events from ChatClient.
 *
 * Workflow:
 * 1. Check if event is from non-current user
 * 2. Update isTyping state in ViewModel
 *
 * Responsibility: Typing event handling only
 */
internal class TypingEventHandler(
    private val model: ChatViewModel,
) {

    suspend fun run(event: TypingEvent) {
        model.updateState(TypingUserCheck(event))
    }

    private class TypingUserCheck(
        private val typingEvent: TypingEvent,
    ) : (ChatUiState) -> ChatUiState {
        /**
         * Copies the current state, so only isTyping changes.
         */
        override fun invoke(emitUpdate: ChatUiState): ChatUiState {
            // Typing by the current user alone, or an empty user list, sets isTyping to false.
            val typingUser = typingEvent.users.firstOrNull { !UserContext.isCurrentUser(it.id) }
            return emitUpdate.copy(isTyping = typingUser != null)
        }
    }
}
