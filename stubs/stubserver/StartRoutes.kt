// Part of the stub backend (see StubServer.kt): a user's moments, the profile tab's list. Each post
// the user wrote is a moment of type "post" (its detail the post), and each analysis the user wrote
// one of type "analysis" (its detail the analysis, with its profile), newest first, until the user
// removes it from the moments; a deleted post's moment stays there, with no detail, until then.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StartRoutes(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    /** Moment ids each user removed from their moments. */
    val removed = ConcurrentHashMap<String, MutableSet<String>>()

    /** Deleted posts (the delete route hands them here): their moments stay, with no detail. */
    val deleted: MutableList<StubStore.PostRec> = CopyOnWriteArrayList()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    fun moment(p: StubStore.PostRec, viewer: String?) = obj(
        "createTimestamp" to p.createDate, "detail" to if (p in deleted) null else store.post(p, viewer), "id" to "m_${p.id}",
        "momentID" to p.id, "momentType" to "post", "updateTimestamp" to p.updateDate, "userID" to p.userId,
    )

    /** The analyses [userId] wrote, each as a moment whose detail opens it (its own id as the analysis). */
    private fun analysisMoments(userId: String) = store.profiles.values.flatMap { p ->
        p.comments.filter { it.getAsJsonObject("author")?.get("id")?.asString == userId }.map { a ->
            val detail = server.analysisReplies.counted(a).apply { add("profile", store.profileBrief(p)); add("analysisId", a.get("id")) }
            obj("createTimestamp" to a.get("createTimestamp"), "detail" to detail, "id" to "m_${a.get("id").asString}",
                "momentID" to a.get("id"), "momentType" to "analysis", "updateTimestamp" to a.get("updateTimestamp"), "userID" to userId)
        }
    }

    fun table(): List<StubRoutes.Route> {
        route("GET", "/api/v2/users/{userId}/moments") { call ->
            val userId = call.param("userId")
            val hidden = removed[userId].orEmpty()
            val posts = synchronized(store.posts) { store.posts.values.toList() } + deleted
            val moments = posts.filter { it.userId == userId }.reversed().map { moment(it, call.userId) } + analysisMoments(userId)
            StubReply.ok(store.cursorData(moments.filter { it.get("id").asString !in hidden }
                .sortedByDescending { it.get("createTimestamp").asLong }, call))
        }
        route("DELETE", "/api/v2/users/{userId}/moments/{momentId}") { call ->
            removed.getOrPut(call.param("userId")) { ConcurrentHashMap.newKeySet() }.add(call.param("momentId"))
            StubReply.done()
        }
        return list
    }
}
