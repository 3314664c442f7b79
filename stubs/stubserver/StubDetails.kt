// Part of the stub backend (see StubServer.kt): what the detail screens call beyond the other
// families: an AI friend's adoption (an adoptable friend becomes the caller's, once) and the
// replies it wrote (none are kept: an empty page); a created collection's meta, its likes, its
// items (a saved profile or post carries it as its detail, an unknown one none) and its deletion.
package stubserver

import java.util.concurrent.ConcurrentHashMap

class StubDetails(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    /** Who liked each created collection (collection id -> user ids). */
    val collectionLikes = ConcurrentHashMap<String, MutableSet<String>>()

    private fun folder(call: StubCall) = server.collections.folders.firstOrNull { it.id == call.param("collectionId") }

    fun collectionJson(f: StubCollections.Folder, viewer: String?): Any {
        val likes = collectionLikes[f.id].orEmpty()
        return obj(
            "id" to f.id, "title" to f.title, "description" to f.description, "author" to store.author(f.owner, viewer),
            "createTimestamp" to f.created, "updateTimestamp" to f.created, "isPrivate" to false,
            "beenLikedByMe" to (viewer != null && viewer in likes), "itemCount" to f.items.size, "likedCount" to likes.size,
        )
    }

    fun table(): List<StubRoutes.Route> {
        route("GET", "/api/v2/collections/{collectionId}") { call ->
            val f = folder(call) ?: return@route StubReply.fail("E40400", "No such collection")
            StubReply.ok(obj("collection" to collectionJson(f, call.userId)))
        }
        route("DELETE", "/api/v2/collections/{collectionId}") { call ->
            val f = folder(call) ?: return@route StubReply.fail("E40400", "No such collection")
            if (f.owner != call.userId) return@route StubReply.fail("E40300", "Only its author deletes a collection")
            server.collections.folders.remove(f)
            StubReply.done()
        }
        for (method in listOf("POST", "DELETE")) route(method, "/api/v2/collections/{collectionId}/like") { call ->
            val userId = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val f = folder(call) ?: return@route StubReply.fail("E40400", "No such collection")
            val likes = collectionLikes.getOrPut(f.id) { ConcurrentHashMap.newKeySet() }
            if (method == "POST") likes.add(userId) else likes.remove(userId)
            StubReply.done()
        }
        route("GET", "/api/v2/collections/{collectionId}/items") { call ->
            val f = folder(call) ?: return@route StubReply.fail("E40400", "No such collection")
            val items = f.items.entries.map { (id, type) ->
                val detail = when (type) {
                    "profile" -> store.profiles[id]?.let { store.profile(it, call.userId) }
                    "post" -> store.posts[id]?.let { store.post(it, call.userId) }
                    else -> null
                }
                obj(
                    "collectionID" to f.id, "comment" to "", "createTimestamp" to f.created, "detail" to detail,
                    "id" to id, "isPinned" to false, "itemID" to id, "itemType" to type,
                )
            }
            StubReply.ok(store.cursorData(items, call))
        }
        route("POST", "/api/v2/community_ai_friends/{id}/adopt") { call ->
            val userId = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val friend = store.aiFriends[call.param("id")] ?: return@route StubReply.fail("E40400", "No such AI friend")
            if (!friend.get("adoptable").asBoolean) return@route StubReply.fail("E40300", "This AI friend can't be adopted")
            friend.addProperty("adoptable", false)
            friend.add("creator", store.author(userId, userId))
            StubReply.ok(obj("prompt" to "Adopted ${friend.get("name").asString}"))
        }
        route("GET", "/api/v2/community_ai_friends/{id}/replies") { call ->
            store.aiFriends[call.param("id")] ?: return@route StubReply.fail("E40400", "No such AI friend")
            StubReply.ok(obj("cursor" to obj("limit" to 20, "nextCursor" to ""), "result" to emptyList<Any>()))
        }
        return list
    }
}
