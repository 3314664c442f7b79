/*
 * Suspending lookup of a message by id that reports its outcome through the given result wrapper.
 */
package unnamed

import io.getstream.chat.android.client.models.Message

interface MessageFetcher {
	suspend fun getMessage(messageId: String, result: SendResultWrapper<Message>)
}
