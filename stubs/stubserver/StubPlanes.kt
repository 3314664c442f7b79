// Part of the stub backend (see StubServer.kt): the paper planes a chat is opened from (the planeId
// of a /chat/... link), written from PaperPlaneApi and PaperPlane: a plane by its id.
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class StubPlanes(private val server: StubServer) {

    private val store get() = server.store

    /** The planes thrown, by id. */
    val planes: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Adds a plane thrown by [fromUserId]; gives its id. */
    fun add(fromUserId: String, content: String, imageUrl: String? = null): String = store.newId("pp").also { id ->
        planes[id] = obj("id" to id, "content" to content, "planeImageUrl" to imageUrl, "fromUsername" to store.users[fromUserId]?.username)
    }

    fun table(): List<StubRoutes.Route> = listOf(
        StubRoutes.Route("GET", "/api/v2/paper_planes/{planeId}") { call ->
            planes[call.param("planeId")]?.let { StubReply.ok(obj("paperPlane" to it)) }
                ?: StubReply.fail("E40400", "The paper plane is gone")
        },
    )
}
