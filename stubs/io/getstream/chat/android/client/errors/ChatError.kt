// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): why a call failed.
package io.getstream.chat.android.client.errors

open class ChatError(val message: String? = null, val cause: Throwable? = null) {
    override fun toString(): String = "ChatError(message=$message, cause=$cause)"
}
