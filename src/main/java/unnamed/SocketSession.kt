/*
 * Serializes events with the parser and sends them as text. Close passes straight through to the
 * sink.
 */
package unnamed

class SocketSession(val socket: ChannelSink, val parser: Parser) {

  fun close(code: Int, reason: String) {
    socket.close(code, reason)
  }

  fun send(event: Event) {
    socket.sendText(parser.serialize(event))
  }
}
