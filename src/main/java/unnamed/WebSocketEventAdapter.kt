/*
 * Base web socket listener with empty callbacks, so subclasses override only the events they need;
 * each callback receives the ChannelSink involved.
 */
package unnamed

abstract class WebSocketEventAdapter {
    open fun onClosing(webSocket: ChannelSink, code: Int, reason: String) {}
    open fun onClosedCode(webSocket: ChannelSink, code: Int, reason: String) {}
    open fun onFailure(webSocket: ChannelSink, t: Throwable, response: Response?) {}
    open fun onBinaryMessage(webSocket: ChannelSink, bytes: ByteString) {}
    open fun onTextMessage(webSocket: ChannelSink, text: String) {}
    open fun onOpened(webSocket: ChannelSink, response: Response) {}
}
