package pdb.app.chat

import io.getstream.chat.android.client.utils.Result as SendResultWrapper

/**
 * Error message for mark read failures.
 *
 * Responsibility: Message construction only
 */
internal class MarkReadErrorMessage(private val result: SendResultWrapper<Unit>) :
    () -> String {

    override fun invoke(): String =
        result.error().message ?: "mark chat read error"
}
