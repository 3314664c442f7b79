// Stand-in for the app's backend: the JSON API behind LanguageConstants.baseUrl, the signed-form
// upload hosts (S3-style form POST and the image/audio endpoint) and the two web sockets (user
// events through /api/v2/ws/token, and the billing notification socket). Written from the app's
// Retrofit interfaces and their callers (see /README.md, "Stub server"), not from any published
// server. It runs on localhost only, keeps everything in memory and answers from what earlier
// calls wrote: a created post is listed, a vote changes the counts, a followed user shows in the
// follow lists, an email code it issued signs in, an upload can be fetched back.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StubServer {

    private var http: HttpServer? = null
    private var sockets: StubWebSockets? = null

    val store = StubStore(this)
    /** The chat endpoints and what they keep (instant chats, groups, extend credits). */
    val chat = StubChat(this)
    /** The typology endpoints of the profile pages (casts, crews, typing votes, online users). */
    val typology = StubTypology(this)
    /** The collections (created folders and their items, the default folders' saved items). */
    val collections = StubCollections(this)
    /** A user's IRL stories. */
    val stories = StubStories(this)
    /** A profile page's related lists, section order and saves. */
    val profiles = StubProfiles(this)
    /** A user's moments (the profile tab's list). */
    val moments = StartRoutes(this)
    /** What the detail screens add (an AI friend's adoption and replies). */
    val details = StubDetails(this)
    /** The replies under a profile's analyses and their votes. */
    val analysisReplies = StubAnalysisReplies(this)
    /** The paper planes chats are opened from. */
    val planes = StubPlanes(this)
    private val routes = StubRoutes(this).table() + typology.table() + collections.table() + stories.table() + profiles.table() + moments.table() + details.table() + analysisReplies.table() + planes.table()

    /** Every request seen, oldest first ("METHOD /path?query"). */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** Replies forced by tests: the first rule matching a request answers it with its error. */
    private val failRules = CopyOnWriteArrayList<FailRule>()

    /** Lifetime of issued access tokens. */
    @Volatile
    var accessTokenLifetimeMs: Long = 60L * 60 * 1000

    /** Uploads bigger than this are refused with S3's EntityTooLarge error. */
    @Volatile
    var maxUploadBytes: Long = 20L * 1024 * 1024

    val port: Int get() = requireNotNull(http) { "not started" }.address.port
    val baseUrl: String get() = "http://localhost:$port/"

    /** Web-socket server URL handed out by /api/v2/ws/token; the billing socket uses its host too. */
    val wsUrl: String get() = "ws://localhost:${requireNotNull(sockets).port}/ws/events"
    val wsHost: String get() = "ws://localhost:${requireNotNull(sockets).port}"

    fun start(port: Int = 0, wsPort: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-http").apply { isDaemon = true } }
        server.start()
        http = server
        sockets = StubWebSockets(this).also { it.start(wsPort) }
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
        sockets?.stop()
        sockets = null
    }

    /** Makes every request whose "METHOD /path" matches [pattern] (a regex) answer with [code]. */
    fun failWith(pattern: String, code: String, message: String = code, times: Int = Int.MAX_VALUE) {
        failRules.add(FailRule(Regex(pattern), code, message, times))
    }

    fun clearFailures() = failRules.clear()

    /** Sends a user event (WSMessage) to every open event socket of [userId]. */
    fun pushEvent(userId: String, action: String, data: Map<String, Any?> = emptyMap()): Int =
        sockets?.pushEvent(userId, action, data) ?: 0

    /** Messages the clients sent on any socket, oldest first. */
    fun socketMessages(): List<String> = sockets?.received?.toList() ?: emptyList()

    private fun handle(exchange: HttpExchange) {
        try {
            val call = StubCall(exchange)
            requests.add("${call.method} ${call.path}${call.rawQuery?.let { "?$it" } ?: ""}")
            val reply = dispatch(call)
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            val bytes = reply.body
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        } catch (t: Throwable) {
            t.printStackTrace()
            runCatching {
                val bytes = gson.toJson(StubReply.errorBody("E50000", t.toString())).toByteArray()
                exchange.sendResponseHeaders(500, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(call: StubCall): StubReply {
        // A bearer token that is unknown or expired is refused as the real server does, so the
        // app's 401 handling (token refresh) runs; a request without one is served as a guest.
        val bearer = call.bearer
        if (bearer != null && !call.path.endsWith("/token/refresh") && call.path.startsWith("/api/")) {
            val user = store.userOfAccessToken(bearer)
                ?: return StubReply.json(StubReply.errorBody("E40100", "token expired"), 401)
            call.userId = user
        }
        val key = "${call.method} ${call.path}"
        failRules.firstOrNull { it.pattern.containsMatchIn(key) && it.remaining > 0 }?.let { rule ->
            rule.remaining--
            return StubReply.json(StubReply.errorBody(rule.code, rule.message))
        }
        for (route in routes) {
            if (route.method != call.method) continue
            val match = route.regex.matchEntire(call.path) ?: continue
            call.params = route.names.zip(match.groupValues.drop(1)).toMap()
            return route.handler(call)
        }
        return store.generic(call)
    }

    class FailRule(val pattern: Regex, val code: String, val message: String, var remaining: Int)

    companion object {
        // Null members are left out: Gson reads a missing key as null, but refuses a null JsonObject.
        val gson: Gson = GsonBuilder().create()

        /** Starts a server and points the app at it (system property "pdb.api.baseUrl"). */
        @JvmStatic
        fun startForApp(): StubServer = StubServer().start().also {
            System.setProperty("pdb.api.baseUrl", it.baseUrl)
            System.setProperty("pdb.ws.host", it.wsHost)
        }
    }
}

/** One request: method, path, query, headers, body; [userId] is the token's user, if any. */
class StubCall(private val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val path: String = exchange.requestURI.rawPath.let { if (it.startsWith("/")) it else "/$it" }
    val rawQuery: String? = exchange.requestURI.rawQuery
    val body: ByteArray = exchange.requestBody.use { it.readBytes() }
    var params: Map<String, String> = emptyMap()
    var userId: String? = null

    val query: Map<String, String> = rawQuery?.split("&")?.filter { it.isNotEmpty() }?.associate {
        val (k, v) = if ("=" in it) it.substringBefore("=") to it.substringAfter("=") else it to ""
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    } ?: emptyMap()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The bearer token of the Authorization header (the user-event socket token has no prefix). */
    val bearer: String? get() = header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    fun param(name: String): String = params[name] ?: ""

    fun json(): JsonObject = runCatching {
        JsonParser.parseString(String(body, Charsets.UTF_8)).takeIf { it.isJsonObject }?.asJsonObject
    }.getOrNull() ?: JsonObject()

    fun contentType(): String = header("Content-Type") ?: ""
}

/** One reply: status, content type and body bytes. */
class StubReply(val status: Int, val contentType: String, val body: ByteArray) {
    companion object {
        private fun okError() = JsonObject().apply {
            addProperty("code", "")
            addProperty("message", "")
            add("details", JsonNull.INSTANCE)
        }

        fun errorBody(code: String, message: String): JsonObject = JsonObject().apply {
            add("data", JsonNull.INSTANCE)
            add("error", JsonObject().apply {
                addProperty("code", code)
                addProperty("message", message)
                add("details", JsonNull.INSTANCE)
            })
            add("message", JsonNull.INSTANCE)
        }

        fun json(body: JsonElement, status: Int = 200) =
            StubReply(status, "application/json; charset=utf-8", StubServer.gson.toJson(body).toByteArray())

        /** The Result envelope: {"data": .., "error": {"code": ""..}, "message": null}. */
        fun ok(data: Any?): StubReply = json(JsonObject().apply {
            add("data", toJson(data))
            add("error", okError())
            add("message", JsonNull.INSTANCE)
        })

        /** NoDataResult: only the error part. */
        fun done(): StubReply = json(JsonObject().apply {
            add("error", okError())
            add("message", JsonNull.INSTANCE)
        })

        fun fail(code: String, message: String): StubReply = json(errorBody(code, message))

        fun bytes(status: Int, contentType: String, body: ByteArray) = StubReply(status, contentType, body)

        fun toJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull.INSTANCE
            is JsonElement -> value
            else -> StubServer.gson.toJsonTree(value)
        }
    }
}

/** A JSON object from pairs; values may be JSON elements, maps, lists, strings, numbers, booleans. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) add(k, StubReply.toJson(v))
}
