// Part of the stub backend (see StubServer.kt): what the detail screens call beyond the other
// families: an AI friend's adoption (an adoptable friend becomes the caller's, once) and the
// replies it wrote (none are kept: an empty page).
package stubserver

class StubDetails(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    fun table(): List<StubRoutes.Route> {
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
