// Part of the stub backend (see StubServer.kt): collections, the folders a user saves profiles,
// lists and posts into: create and edit one, the folders with an item's status, a user's created
// and liked folders, adding and removing items, and the default folders' saved status.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StubCollections(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    /** A created collection: its owner, title, description and items (item id -> type). */
    class Folder(val id: String, val owner: String, var title: String, var description: String) {
        val items = ConcurrentHashMap<String, String>()
        val created = System.currentTimeMillis()
    }

    /** The created collections, oldest first. */
    val folders: MutableList<Folder> = CopyOnWriteArrayList()

    /** Items saved into a user's default folders: user id -> "type/id". */
    val defaults = ConcurrentHashMap<String, MutableSet<String>>()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    private fun me(call: StubCall): String = call.userId ?: call.params["userId"] ?: ""

    private fun folderJson(f: Folder, call: StubCall, itemId: String? = null) = obj(
        "id" to f.id, "title" to f.title, "description" to f.description, "author" to store.author(f.owner, call.userId),
        "createTimestamp" to f.created, "updateTimestamp" to f.created, "isPrivate" to false, "beenLikedByMe" to false,
        "itemCount" to f.items.size, "likedCount" to 0,
        "collectedItem" to itemId?.takeIf { f.items.containsKey(it) }, "collectedItemID" to itemId?.takeIf { f.items.containsKey(it) },
    )

    /** The item's saved status for [user]: in the default folder, in a created one. */
    fun status(user: String, type: String, id: String) = obj(
        "collectedByDefault" to (defaults[user]?.contains("$type/$id") == true),
        "collectedByCreated" to folders.any { it.owner == user && it.items.containsKey(id) },
    )

    private fun statusReply(user: String, type: String, id: String) = StubReply.ok(obj("collectedStatus" to status(user, type, id)))

    fun table(): List<StubRoutes.Route> {
        route("POST", "/api/v2/collections") { call ->
            val body = call.json()
            val title = body.get("title")?.asString?.trim().orEmpty()
            if (title.isEmpty()) return@route StubReply.fail("E40000", "A collection needs a name")
            val f = Folder(store.newId("c"), me(call), title, body.get("description")?.asString.orEmpty())
            folders.add(f)
            StubReply.ok(obj("collection" to folderJson(f, call)))
        }
        route("PUT", "/api/v2/collections/{collectionId}") { call ->
            val f = folders.firstOrNull { it.id == call.param("collectionId") } ?: return@route StubReply.fail("E40400", "No such collection")
            f.title = call.json().get("title")?.asString ?: f.title
            f.description = call.json().get("description")?.asString ?: f.description
            StubReply.ok(obj("collection" to folderJson(f, call)))
        }
        route("GET", "/api/v2/users/{userId}/collections/status") { call ->
            val type = call.query["itemType"].orEmpty()
            val id = call.query["itemID"].orEmpty()
            val mine = folders.filter { it.owner == call.param("userId") }.map { folderJson(it, call, id) }
            val page = store.resultsData(mine, call)
            page.add("collectedStatus", status(call.param("userId"), type, id))
            StubReply.ok(page)
        }
        // The user's own folders and the folders the user liked, oldest first.
        route("GET", "/api/v2/users/{userId}/collections/created") { call ->
            StubReply.ok(store.cursorData(folders.filter { it.owner == call.param("userId") }.map { server.details.collectionJson(it, call.userId) }, call))
        }
        route("GET", "/api/v2/users/{userId}/collections/liked") { call ->
            val liked = folders.filter { call.param("userId") in server.details.collectionLikes[it.id].orEmpty() }
            StubReply.ok(store.cursorData(liked.map { server.details.collectionJson(it, call.userId) }, call))
        }
        route("POST", "/api/v2/collections/{collectionId}/items") { call ->
            val f = folders.firstOrNull { it.id == call.param("collectionId") } ?: return@route StubReply.fail("E40400", "No such collection")
            val body = call.json()
            val type = body.get("itemType")?.asString.orEmpty()
            val id = body.get("itemID")?.asString.orEmpty()
            f.items[id] = type
            statusReply(me(call), type, id)
        }
        route("DELETE", "/api/v2/collections/{collectionId}/items/{itemId}") { call ->
            val f = folders.firstOrNull { it.id == call.param("collectionId") } ?: return@route StubReply.fail("E40400", "No such collection")
            val type = f.items.remove(call.param("itemId")).orEmpty()
            statusReply(me(call), type, call.param("itemId"))
        }
        return list
    }
}
