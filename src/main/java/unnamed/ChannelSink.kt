/*
 * Abstracts an outgoing text channel that can send strings, be cancelled, or be closed with a code
 * and reason.
 */
package unnamed

interface ChannelSink {

    fun sendText(
        text: String
    ): Boolean

    fun cancel()

    fun close(
        code: Int,
        reason: String?
    ): Boolean

}
