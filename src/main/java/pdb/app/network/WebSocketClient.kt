/*
 * Keeps one OkHttp WebSocket open and reopens it with growing delays whenever it closes, fails, or
 * the auth token changes. start builds the request, moves the lifecycle to STARTED and opens the
 * socket. The listener sets the connected flag, resets the attempt count on open and passes text
 * frames to onMessage. send turns data into JSON; while disconnected it appends the JSON to
 * popupQueue, and drainPopupQueue sends that queue in order after each open. The value given to
 * queueData is kept as pendingData and queued again after each reconnect.
 */
package pdb.app.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import unnamed.ErrorUtils
import unnamed.JsonParser
import unnamed.Logger
import unnamed.NetAPI
import unnamed.CoroutineContexts
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class WebSocketClient : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val TAG = "WS"
    private var webSocket: WebSocket? = null
    private var request: Request? = null
    /**
     * Set true only in onOpen and false in every close or failure callback; atomic because
     * listener callbacks and scope coroutines both touch it.
     */
    private val connected = AtomicBoolean(false)
    /**
     * JSON strings waiting for an open socket, sent first-in first-out.
     */
    private val popupQueue = LinkedList<String>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(
        CoroutineName("WebSocket") + SupervisorJob() +
                Dispatchers.Main.immediate + CoroutineContexts.defaultElement()
    )

    private var observeJob: Job? = null

    init {
        // The LiveData observer below only receives values once start moves this owner to STARTED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Rebuild the request with the new token and reconnect when the token changes
        NetAPI.tokenLiveData.observe(this) {
            // Skips the update when start has not run, the token is empty, there is no
            // Authorization header, or the header already contains the token (for example "Bearer
            // abc" with token "abc").
            val request = this.request ?: return@observe
            if (it.isNullOrEmpty()) return@observe
            val old = request.header("Authorization") ?: return@observe
            if (old.contains(it)) return@observe
            this@WebSocketClient.request = request.newBuilder()
                .header("X-Device", NetAPI.deviceInfoMap)
                .header("Authorization", "Bearer ${NetAPI.token}")
                .build()

            // A token-driven reconnect already waiting reads this.request when it runs, so it
            // picks up the rebuilt headers.
            if (observeJob?.isActive == true) return@observe
            // Cancelled so reconnect does not return early because a backoff job is still active.
            reconnectJob?.cancel()
            observeJob = scope.launch {
                webSocket?.cancel()
                delay(100)
                reconnect()
            }
        }
    }

    var onOpen: (WebSocketClient.() -> Unit)? = null
        set(value) {
            field = value
        }

    var onMessage: ((String) -> Unit)? = null
        set(value) {
            field = value
        }

    private var stopped = false
    private var pendingData: Any? = null
    fun queueData(data: Any) {
        pendingData = data
        send(data)
    }

    fun drainPopupQueue() {
        scope.launch {
            // Stops when the connection drops, and the remaining items stay queued for the next
            // onOpen; sends are spaced 100 ms apart.
            while (connected.get() && popupQueue.isNotEmpty()) {
                val popup = popupQueue.removeFirst()
                Logger.debug { "popupQueue[${popupQueue.size}]:$popup" }
                webSocket?.send(popup)
                delay(100)
            }
        }
    }

    private var reconnectCount = 0
    private var reconnectJob: Job? = null

    private fun reconnect() {
        if (stopped) return
        // Only one reconnect attempt runs at a time; the listener cancels the current one before
        // calling this.
        if (reconnectJob?.isActive == true) return
        val old = webSocket
        webSocket = null
        val request = request ?: return
        reconnectJob = scope.launch {
            try {
                old?.cancel()
                old?.close(1000, "try reconnect")
            } catch (e: Throwable) {
                ErrorUtils.report(e, TAG)
            }
            // The count is raised before the check, so every attempt waits: attempt 1 waits 10 s,
            // attempt 3 waits 30 s, and from attempt 30 the wait stays at the 300 s cap.
            reconnectCount++
            Logger.log(TAG, "reconnect socket $reconnectCount times")
            if (reconnectCount > 0) {
                // Wait longer after each attempt, at most five minutes
                delay((10000L * reconnectCount).coerceAtMost(5 * 60 * 1000L))
            }
            webSocket = withContext(Dispatchers.IO) { client.newWebSocket(request, listener) }
            // newWebSocket returns before the handshake, so connected is still false and queueData
            // usually enqueues the data for onOpen to drain.
            val data = pendingData ?: return@launch
            val json = withContext(Dispatchers.Default) { JsonParser.instance().toJson(data) }
            // Avoids a duplicate when the same JSON is already at the tail of the queue.
            if (popupQueue.lastOrNull() == json) return@launch
            queueData(data)
        }
    }

    fun send(data: Any) {
        scope.launch {
            val map = withContext(Dispatchers.Default) {
                JsonParser.instance().toJson(data)
            }
            if (!connected.get()) {
                popupQueue.addLast(map)
                Logger.debug(TAG) { "enqueue: $map" }
                return@launch
            }
            Logger.debug(TAG) { "send: $map" }
            webSocket?.send(map)
        }
    }

    fun start(requestBuilder: Request.Builder.() -> Request) {
        if (stopped) return
        // The lambda receives a fresh builder and must return the built Request.
        val request: Request = requestBuilder(Request.Builder())
        this.request = request
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        scope.launch(Dispatchers.IO) {
            webSocket = client.newWebSocket(request, listener)
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private val listener = object : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            connected.set(false)
            Logger.info(TAG) { "WS onClose $code $reason" }
            // Restarts the backoff with the next count instead of letting an older attempt finish.
            reconnectJob?.cancel()
            reconnect()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            connected.set(false)
            Logger.info(TAG) { "WS onClosing $code  $reason" }
            reconnectJob?.cancel()
            reconnect()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            connected.set(false)
            Logger.debug(TAG) {
                "WS onFailure $t  ${
                    runCatching {
                        response?.body?.string()
                    }.getOrNull()
                }"
            }
            Logger.error(TAG, t)
            reconnectJob?.cancel()
            reconnect()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            Logger.debug(TAG) { "WS onMessage $bytes" }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            Logger.debug(TAG) { "WS onMessage $text" }
            onMessage?.invoke(text)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            this@WebSocketClient.webSocket = webSocket
            connected.set(true)
            // Reset inside the scope, where reconnect coroutines also increment it.
            scope.launch {
                reconnectCount = 0
            }
            Logger.info(TAG) { "WS onOpen ${runCatching { response.body?.string() }.getOrNull()}" }
            onOpen?.invoke(this@WebSocketClient)
            // Runs after onOpen, so anything onOpen sends goes out directly, while earlier queued
            // items follow in order.
            drainPopupQueue()
        }
    }

    companion object {
        /**
         * Built once and shared by every instance.
         */
        private val httpClientLazy = lazy {
            OkHttpClient.Builder().build()
        }

        val client: OkHttpClient get() = httpClientLazy.value
    }
}
