// Part of the stub backend (see StubServer.kt): the replies under a profile's analyses (comments),
// written from AnalysisApi and the comment screens' callers: a reply with its analysis and
// profile, the replies under a reply (paged by nextBeginId), a reply sent under an analysis or a
// reply (replyToCommentID) with a notice to the author of what it answers, the votes on a reply
// (1 up, 2 down, 0 undo) that change its counts, and the replies a user left (the personality
// page's Replies tab).
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StubAnalysisReplies(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    class ReplyRec(val id: String, val profileId: String, val analysisId: String, val userId: String, var content: String, val replyTo: String?) {
        val createTimestamp = System.currentTimeMillis()
        var updateTimestamp = createTimestamp
        val votes = ConcurrentHashMap<String, Int>()
    }

    /** Every analysis reply, oldest first. */
    val replies: MutableList<ReplyRec> = CopyOnWriteArrayList()

    /** Adds a reply of [userId] under the analysis (or under reply [replyTo]). */
    fun add(profileId: String, analysisId: String, userId: String, content: String, replyTo: String? = null): ReplyRec =
        ReplyRec(store.newId("ar"), profileId, analysisId, userId, content, replyTo).also { replies.add(it) }

    /** [analysis] as answered: its commentCount is the number of replies under it, replies' replies too. */
    fun counted(analysis: JsonObject): JsonObject = analysis.deepCopy().apply {
        addProperty("commentCount", replies.count { it.analysisId == analysis.get("id").asString })
    }

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    private fun analysisOf(call: StubCall): JsonObject? =
        store.profiles[call.param("profileId")]?.comments?.firstOrNull { it.get("id").asString == call.param("analysisId") }

    private fun replyOf(call: StubCall): ReplyRec? =
        replies.firstOrNull { it.id == call.param("replyId") && it.analysisId == call.param("analysisId") }

    fun json(r: ReplyRec, viewer: String?): JsonObject {
        val p = store.profiles[r.profileId]
        return obj(
            "author" to store.author(r.userId, viewer), "beenCommentedByMe" to replies.any { it.replyTo == r.id && it.userId == viewer },
            "beenSavedByMe" to false, "commentCount" to replies.count { it.replyTo == r.id }, "content" to r.content,
            "createTimestamp" to r.createTimestamp, "updateTimestamp" to r.updateTimestamp,
            "dislikeCount" to r.votes.values.count { it == 2 }, "likeCount" to r.votes.values.count { it == 1 },
            "myLikeDislikeAction" to (viewer?.let { r.votes[it] } ?: 0), "id" to r.id, "isHidden" to false,
            "isPinned" to false, "isReported" to false, "type" to "analysis_reply",
            // the latest two replies under it, newest first (its list offers its whole thread from them)
            "previewReplies" to replies.filter { it.replyTo == r.id }.takeLast(2).reversed().map { json(it, viewer) },
            "userTypings" to emptyList<Any>(), "replyTo" to null, "functionList" to emptyList<Any>(),
            "profileId" to r.profileId, "analysisId" to r.analysisId, "parentId" to r.replyTo,
            "profile" to p?.let { store.profileBrief(it) },
        )
    }

    /** What [r] answers, as a reply's replyTo names it: the reply it is under, else its analysis. */
    private fun answered(r: ReplyRec, viewer: String?): JsonObject? {
        replies.firstOrNull { it.id == r.replyTo }?.let { return obj("author" to store.author(it.userId, viewer), "id" to it.id, "type" to "analysis_reply", "content" to it.content) }
        val analysis = store.profiles[r.profileId]?.comments?.firstOrNull { it.get("id").asString == r.analysisId } ?: return null
        return obj("author" to analysis.get("author"), "id" to r.analysisId, "type" to "analysis", "content" to analysis.get("content"))
    }

    /** [r] with the analysis and profile it belongs to (a reply's page, and a notice of it). */
    private fun detail(r: ReplyRec, analysis: JsonObject, viewer: String?): JsonObject = json(r, viewer).apply {
        add("analysisWithProfile", obj(
            "author" to analysis.get("author"), "content" to analysis.get("content"), "id" to analysis.get("id"),
            "isHidden" to false, "isPinned" to false, "profile" to get("profile"), "type" to "analysis",
        ))
    }

    fun table(): List<StubRoutes.Route> {
        // a reply with the analysis and profile it belongs to
        route("GET", "/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}") { call ->
            val analysis = analysisOf(call) ?: return@route StubReply.fail("E40400", "The comment was deleted")
            val reply = replyOf(call) ?: return@route StubReply.fail("E40400", "The reply was deleted")
            StubReply.ok(obj("analysisReply" to detail(reply, analysis, call.userId)))
        }
        // the replies under a reply, oldest first, from the offset nextBeginId
        route("GET", "/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}/replies") { call ->
            val analysis = analysisOf(call) ?: return@route StubReply.fail("E40400", "The comment was deleted")
            val under = replies.filter { it.analysisId == call.param("analysisId") && it.replyTo == call.param("replyId") }
            val from = call.query["nextBeginId"]?.toIntOrNull() ?: 0
            val limit = call.query["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            val slice = under.drop(from).take(limit)
            val next = if (from + slice.size < under.size) (from + slice.size).toString() else ""
            StubReply.ok(obj(
                "results" to slice.map { json(it, call.userId) }, "cursor" to obj("limit" to limit, "nextCursor" to next),
                "op" to obj("author" to analysis.get("author"), "content" to analysis.get("content"), "id" to analysis.get("id")),
            ))
        }
        // a reply sent under the analysis, or under one of its replies
        route("POST", "/api/v2/profiles/{profileId}/analyses/{analysisId}/replies") { call ->
            val userId = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val analysis = analysisOf(call) ?: return@route StubReply.fail("E40400", "The comment was deleted")
            val body = call.json()
            val text = body.get("comment")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            if (text.isBlank()) return@route StubReply.fail("E40000", "The reply is empty")
            val replyTo = body.get("replyToCommentID")?.takeIf { it.isJsonPrimitive }?.asString?.ifEmpty { null }
            val reply = add(call.param("profileId"), call.param("analysisId"), userId, text, replyTo)
            // the author of what it answers is told, with the reply to open
            val to = answered(reply, userId)?.getAsJsonObject("author")?.get("id")?.asString
            if (to != null && to != userId) store.notify(to, 1, 2, userId, "replied to you", text, op = detail(reply, analysis, to))
            StubReply.ok(obj("analysisReply" to json(reply, userId)))
        }
        // the replies a user left under analyses (sort new, old or top), each with what it answers
        route("GET", "/api/v2/users/{userId}/analyses/replies") { call ->
            val mine = replies.filter { it.userId == call.param("userId") }
            val sorted = when (call.query["sort"]) {
                "old" -> mine
                "top" -> mine.sortedByDescending { r -> r.votes.values.count { it == 1 } }
                else -> mine.reversed()
            }
            StubReply.ok(store.resultsData(sorted.map { json(it, call.userId).apply { add("replyTo", answered(it, call.userId)) } }, call))
        }
        for (method in listOf("POST", "PUT")) route(method, "/api/v2/profiles/{profileId}/analyses/{analysisId}/replies/{replyId}/vote") { call ->
            val userId = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val reply = replyOf(call) ?: return@route StubReply.fail("E40400", "The reply was deleted")
            val value = call.json().get("voteType")?.asInt ?: 0
            if (value == 0) reply.votes.remove(userId) else reply.votes[userId] = value
            StubReply.done()
        }
        return list
    }
}
