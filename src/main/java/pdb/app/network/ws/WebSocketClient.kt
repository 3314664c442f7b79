/*
 * Keeps one OkHttp WebSocket connection alive, reconnecting after a close, closing or failure by
 * fetching a fresh token from the API and opening a new socket with it. Close, closing and failure
 * callbacks ignore sockets other than the current one. Text frames are parsed into WSMessage on a
 * background dispatcher and passed to messageCallback. onOpen marks the client connected, resets
 * the attempt count, calls openCallback and drains queued outgoing messages. The client is its own
 * LifecycleOwner: it moves to CREATED on construction and to DESTROYED in destroy(), which also
 * stops reconnection by cancelling the scope.
 */
package pdb.app.network.ws

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import unnamed.ApiService
import unnamed.ErrorHandler
import unnamed.JsonParser
import unnamed.LogTag
import unnamed.PDBRetrofit
import unnamed.CoroutineContexts

class WebSocketClient : LifecycleOwner {
    /**
     * Receives both the raw frame text and its parsed form, from a coroutine launched on scope.
     */
    var messageCallback: ((String, WSMessage) -> Unit)? = null
    var openCallback: ((WebSocketClient) -> Unit)? = null
    private var destroyed = false
    private val apiService by lazy {
        PDBRetrofit.retrofit
            .create(ApiService::class.java)
    }
    private var webSocket: WebSocket? = null
    /**
     * Counts consecutive failed token fetches and sets the backoff delay; onOpen resets it to
     * zero.
     */
    private var reconnectAttempts = 0
    private var reconnectJob: Job? = null
    /**
     * Set to the id of each parsed message.
     */
    private var lastMessageId: String? = null
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    private val tag = "PDBWS"
    init {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * True only between onOpen and the next close, closing or failure of the current socket; it
     * gates the queue drain.
     */
    private val connected = AtomicBoolean(false)
    private val popupQueue = LinkedList<String>()
    /**
     * Removes and sends one message every 100 ms. It stops when the queue is empty or the
     * connection drops, so any remaining messages wait for the next onOpen.
     */
    fun popupMessageQueue() {
        scope.launch {
            while (connected.get() && popupQueue.isNotEmpty()) {
                val msg = popupQueue.removeFirst()
                LogTag.debug { "popupQueue[${popupQueue.size}]:$msg" }
                webSocket?.send(msg)
                delay(100)
            }
        }
    }

    private val listener = object : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            // reconnect clears webSocket before closing the old socket, so that socket's late
            // events fail this check and cannot start a second reconnect.
            if (webSocket !== this@WebSocketClient.webSocket) return
            connected.set(false)
            LogTag.info(tag) { "WS onClose $code $reason" }
            // reconnect returns early while a job is active, so the pending job is cancelled first
            // to let a fresh one start.
            reconnectJob?.cancel()
            reconnect()

        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            if (webSocket !== this@WebSocketClient.webSocket) return
            connected.set(false)
            LogTag.info(tag) { "WS onClosing $code  $reason" }
            reconnectJob?.cancel()
            reconnect()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            if (webSocket !== this@WebSocketClient.webSocket) return
            connected.set(false)
            LogTag.debug(tag) {
                "WS onFailure $t  ${
                    runCatching { response?.body?.string() }.getOrNull()
                }"
            }
            LogTag.error(tag, t)
            reconnectJob?.cancel()
            reconnect()
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            LogTag.debug(tag) { "WS onMessage $bytes" }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            LogTag.debug(tag) { "WS onMessage $text" }
            scope.launch {
                val message =
                    withContext(Dispatchers.Default) {
                        // Parsing runs off the main thread; lastMessageId is written from the
                        // Default dispatcher.
                        JsonParser.instance().fromJson(text, WSMessage::class.java).apply {
                            lastMessageId = this.id
                        }
                    }
                messageCallback?.invoke(text, message)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            this@WebSocketClient.webSocket = webSocket
            connected.set(true)
            scope.launch {
                // With the count reset, the next run of failures starts backing off from 5 s
                // again.
                reconnectAttempts = 0
            }
            LogTag.info(tag) {
                "WS onOpen ${
                    runCatching { response.body?.string() }.getOrNull()
                }"
            }
            scope.launch {
                openCallback?.invoke(this@WebSocketClient)
            }
            popupMessageQueue()
        }
    }

    companion object {
        /**
         * Shared by every client. The 20 s ping lets OkHttp detect a dead connection and report it
         * through onFailure.
         */
        private val httpClient = lazy {
            OkHttpClient.Builder().pingInterval(
                20L, TimeUnit.SECONDS
            ).build()
        }
        val client: OkHttpClient
            get() = httpClient.value
    }

    /**
     * Listener threads and reconnectIfAlive can call this concurrently; the lock makes the check
     * and launch of reconnectJob atomic.
     */
    @Synchronized
    private fun reconnect() {
        if (destroyed) return
        if (reconnectJob?.isActive == true) return
        var preSocket = webSocket
        webSocket = null
        reconnectJob = scope.launch(Dispatchers.IO) {

            // Cancel and close errors on the old socket are reported rather than thrown, so the
            // token loop still runs.
            runCatching {
                preSocket?.cancel()
                preSocket?.close(1000, "try reconnect")
                preSocket = null
            }.onFailure {
                ErrorHandler.report(it, tag)
            }

            // Loops until a socket is opened or the job is cancelled. The token is null when the
            // call throws, the API flags an error, or no data comes back.
            while (this.isActive) {
                val token = runCatching {
                    apiService.token().let { if (ErrorHandler.isError(it.error)) null else it }
                }.getOrNull()?.data as WSToken?

                if (token != null) {
                    val request = Request.Builder()
                        .url(token.server)
                        .addHeader("Authorization", token.token).build()

                    // Assigned at once, so this socket's callbacks pass the identity check.
                    webSocket = client.newWebSocket(request, listener)
                    break
                } else {
                    reconnectAttempts += 1
                    LogTag.info(tag, "reconnect socket $reconnectAttempts times")
                    // back off between attempts, at most two minutes
                    if (reconnectAttempts > 0) {
                        // Delay grows by 5 s per attempt: attempt 1 waits 5 s, attempt 3 waits 15
                        // s, and attempt 24 and later wait the 120 s cap.
                        delay(min(reconnectAttempts * 5000L, 1000 * 60 * 2L))
                    }
                }
            }
        }
    }

    fun destroy() {
        // Set first, so a failure callback fired by cancel() below makes reconnect return at once.
        destroyed = true
        webSocket?.cancel()
        // Cancels any running reconnect loop and pending callback coroutines.
        scope.cancel()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun reconnectIfAlive() {
        if (destroyed) return
        reconnect()
    }

    private class ClientScope : CoroutineScope {
        /**
         * SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate runs
         * callbacks on the main thread.
         */
        override val coroutineContext: CoroutineContext =
            CoroutineName("PDBWebSocket") + SupervisorJob() + Dispatchers.Main.immediate + CoroutineContexts.defaultElement()
    }

    val scope: CoroutineScope = ClientScope()
}
