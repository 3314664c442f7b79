// Part of the stub backend (see StubServer.kt): the web-socket side. The JDK's HTTP server can't
// upgrade a connection, so sockets are served on their own localhost port: the HTTP upgrade is
// answered here and the frames are run by OkHttp's own web-socket implementation in server mode.
package stubserver

import java.io.BufferedInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketExtensions
import okio.buffer
import okio.sink
import okio.source

class StubWebSockets(private val server: StubServer) {

    private var serverSocket: ServerSocket? = null
    private val open = ConcurrentHashMap<WebSocket, String>()
    private val connections: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    val received: MutableList<String> = CopyOnWriteArrayList()

    val port: Int get() = requireNotNull(serverSocket).localPort

    fun start(port: Int) {
        val socket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        serverSocket = socket
        Thread({
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                Thread({ serve(client) }, "stub-ws").apply { isDaemon = true }.start()
            }
        }, "stub-ws-accept").apply { isDaemon = true }.start()
    }

    fun stop() {
        // A server-side web socket has no call to cancel: its connections are closed instead.
        connections.forEach { runCatching { it.close() } }
        connections.clear()
        open.clear()
        runCatching { serverSocket?.close() }
        serverSocket = null
    }

    fun pushEvent(userId: String, action: String, data: Map<String, Any?>): Int {
        val now = System.currentTimeMillis() / 1000
        val message = obj(
            "action" to action, "app" to "pdb", "deviceID" to "", "handleToken" to "",
            "id" to UUID.randomUUID().toString(), "notAfter" to now + 3600, "notBefore" to now,
            "userID" to userId, "data" to data,
        )
        val text = StubServer.gson.toJson(message)
        var sent = 0
        open.forEach { (ws, owner) -> if (owner == userId && ws.send(text)) sent++ }
        return sent
    }

    private fun serve(socket: Socket) {
        connections.add(socket)
        val input = BufferedInputStream(socket.getInputStream())
        val lines = ArrayList<String>()
        while (true) {
            val line = readLine(input) ?: return socket.close()
            if (line.isEmpty()) break
            lines.add(line)
        }
        val path = lines.firstOrNull()?.split(" ")?.getOrNull(1) ?: "/"
        val headers = lines.drop(1).associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        val key = headers["sec-websocket-key"]
        val output = socket.getOutputStream()
        // The user-event socket carries the token that /api/v2/ws/token issued; the billing socket
        // carries the access token.
        val token = headers["authorization"]?.removePrefix("Bearer ")?.trim()
        val userId = token?.let { server.store.userOfSocketToken(it) ?: server.store.userOfAccessToken(it) }
        // Only a missing Sec-WebSocket-Key or an unknown token is refused here. The method and the
        // Upgrade, Connection and Sec-WebSocket-Version headers are never checked, unlike a server
        // following RFC 6455, which must reject a handshake that lacks them or names an
        // unsupported version. It answers 400, or 426 for a bad version.
        if (key == null || userId == null) {
            output.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            output.flush()
            socket.close()
            return
        }
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        output.write(
            ("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray()
        )
        output.flush()

        val request = Request.Builder().url("http://localhost$path").build()
        val listener = object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                received.add(text)
                if (path.endsWith("/notification/ws")) server.store.startSubscription(userId, text)?.let { webSocket.send(it) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                open.remove(webSocket)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                open.remove(webSocket)
            }
        }
        // With a ping interval of 0, OkHttp sends no pings from this side, so a peer that goes
        // silent is not detected here. The empty WebSocketExtensions also means that any
        // permessage-deflate offer from the client is left unanswered and frames stay
        // uncompressed.
        val webSocket = RealWebSocket(
            TaskRunner.INSTANCE, request, listener, Random(), 0, WebSocketExtensions(),
            RealWebSocket.DEFAULT_MINIMUM_DEFLATE_SIZE
        )
        val streams = object : RealWebSocket.Streams(false, input.source().buffer(), output.sink().buffer()) {
            override fun close() {
                runCatching { socket.close() }
            }
        }
        webSocket.initReaderAndWriter("stub-ws $path", streams)
        open[webSocket] = userId
        try {
            webSocket.loopReader()
        } catch (e: Exception) {
            webSocket.failWebSocket(e, null)
        } finally {
            open.remove(webSocket)
            connections.remove(socket)
        }
    }

    private fun readLine(input: BufferedInputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return null
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
