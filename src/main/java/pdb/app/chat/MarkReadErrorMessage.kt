package pdb.app.chat

import io.getstream.chat.android.client.utils.Result

/**
 * Error message for mark read failures.
 *
 * Responsibility: Message construction only
 */
internal class MarkReadErrorMessage(private val result: Result<Unit>) :
    () -> String {

    override fun invoke(): String =
        result.error().message ?: "mark chat read error"
}
