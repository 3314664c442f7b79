package unnamed

import io.getstream.chat.android.client.errors.ChatError

/** The failure of a chat call as a throwable: its cause, else its message. */
fun toException(error: ChatError): Throwable = error.cause ?: IllegalStateException(error.message)
