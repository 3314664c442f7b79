// Part of the stub backend (see StubServer.kt): a user's IRL stories. A story is made from
// uploaded images (their upload keys as imageUrl/sourceUrl); listing, replacing and deleting one.
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StubStories(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    /** Each user's stories, oldest first. */
    val stories = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    private fun mine(call: StubCall) = stories.getOrPut(call.userId ?: "") { CopyOnWriteArrayList() }

    private fun file(key: String?) = if (key.isNullOrEmpty()) "" else server.baseUrl + "files/" + key

    /** The story's fields from a body, or null when its image was never uploaded. */
    private fun storyJson(id: String, call: StubCall): JsonObject? {
        val body = call.json()
        val image = body.get("imageUrl")?.takeIf { it.isJsonPrimitive }?.asString
        if (image.isNullOrEmpty() || store.uploads[image] == null) return null
        val source = body.get("sourceUrl")?.takeIf { it.isJsonPrimitive }?.asString
        return obj(
            "id" to id, "type" to "image", "label" to null,
            "image" to obj("origin" to file(image), "small" to file(image)),
            "preview" to obj("origin" to file(source ?: image), "small" to file(source ?: image)),
        )
    }

    fun table(): List<StubRoutes.Route> {
        route("GET", "/api/v2/users/{userId}/stories") { call ->
            val items = stories[call.param("userId")].orEmpty().toList()
            StubReply.ok(obj("total" to items.size, "cursor" to obj("limit" to 10, "nextCursor" to ""), "result" to items))
        }
        route("POST", "/api/v2/stories") { call ->
            val story = storyJson(store.newId("s"), call) ?: return@route StubReply.fail("E40000", "The story image was not uploaded")
            mine(call).add(story)
            StubReply.ok(story)
        }
        route("PUT", "/api/v2/stories/{storyId}") { call ->
            val own = mine(call)
            val index = own.indexOfFirst { it.get("id").asString == call.param("storyId") }
            if (index < 0) return@route StubReply.fail("E40400", "No such story")
            val story = storyJson(call.param("storyId"), call) ?: return@route StubReply.fail("E40000", "The story image was not uploaded")
            own[index] = story
            StubReply.ok(story)
        }
        route("DELETE", "/api/v2/stories/{storyId}") { call ->
            if (!mine(call).removeIf { it.get("id").asString == call.param("storyId") }) {
                return@route StubReply.fail("E40400", "No such story")
            }
            StubReply.done()
        }
        return list
    }
}
