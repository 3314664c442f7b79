// Part of the stub backend (see StubServer.kt): the typology endpoints the profile pages use beyond
// StubRoutes' typology(): a category's top lists and recommendations, a list's casts and crews,
// the vote systems and a user's typing vote on a profile, and the users online around a page.
package stubserver

import java.util.concurrent.ConcurrentHashMap

class StubTypology(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    /** A profile's typing votes: profile id -> user id -> system id -> personality id. */
    val votes = ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, String>>>()

    /** The users seen online, newest first (the signed-in users of the calls). */
    private val online: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    private fun get(pattern: String, handler: (StubCall) -> StubReply) = route("GET", pattern, handler)
    private fun post(pattern: String, handler: (StubCall) -> StubReply) = route("POST", pattern, handler)
    private fun delete(pattern: String, handler: (StubCall) -> StubReply) = route("DELETE", pattern, handler)

    private fun ok(data: Any?) = StubReply.ok(data)
    private fun done() = StubReply.done()
    private fun fail(code: String, message: String) = StubReply.fail(code, message)

    /** The vote systems and their personalities. */
    val systems: List<Pair<String, Pair<String, List<String>>>> = listOf(
        "1" to ("Four Letter" to listOf("INTJ", "INTP", "ENTJ", "ENTP", "INFJ", "INFP", "ENFJ", "ENFP", "ISTJ", "ISFJ", "ESTJ", "ESFJ", "ISTP", "ISFP", "ESTP", "ESFP")),
        "2" to ("Enneagram" to (1..9).map { "${it}w${if (it == 9) 1 else it + 1}" }),
    )

    private fun personality(systemId: String, system: String, name: String) =
        obj("id" to "$systemId-$name", "personality" to name, "system" to system, "systemID" to systemId)

    fun table(): List<StubRoutes.Route> {
        categories()
        lists()
        votes()
        analyses()
        onlineUsers()
        return list
    }

    private fun categories() {
        get("/api/v2/categories/{id}/top_subcategories") { call ->
            val subs = store.subcategories.values.filter { it.categoryId == call.param("id") }
            ok(store.cursorData(subs.map { obj("id" to it.id, "name" to it.name, "image" to null, "catIcon" to null) }, call))
        }
        get("/api/v2/categories/recommend") { call ->
            ok(obj("title" to "Recommended", "results" to store.categories.values.map {
                obj("id" to it.id, "image" to null, "catIcon" to null, "name" to it.name, "type" to "")
            }))
        }
    }

    private fun lists() {
        // the casts of a list: each profile of the list playing itself, in the sort its filterId names
        get("/api/v2/subcategories/{id}/casts") { call ->
            val profiles = sorted(store.profiles.values.filter { it.subcatId == call.param("id") }, call.query["filterId"])
            val casts = profiles.map { p ->
                val profile = store.profile(p, call.userId)
                obj("id" to "cast-${p.id}", "cast" to obj("id" to "cast-${p.id}", "name" to p.name), "castProfile" to profile, "characterProfile" to profile)
            }
            val page = store.resultsData(casts, call)
            page.add("casts", StubReply.toJson(casts.map { it.get("cast") }))
            ok(page)
        }
        // the crews of a list: one crew with every profile of the list
        get("/api/v2/subcategories/{id}/crews") { call ->
            val s = store.subcategories[call.param("id")] ?: return@get fail("E40400", "No such subcategory")
            val crew = obj("id" to "crew-${s.id}", "name" to s.name)
            val profiles = store.profiles.values.filter { it.subcatId == s.id }.map { store.profile(it, call.userId) }
            ok(obj("crews" to listOf(crew), "results" to listOf(obj("crew" to crew, "profiles" to profiles))))
        }
        // saving lists to the default collection
        post("/api/v2/users/{userId}/collections/default/subcategory/items") { call ->
            val id = call.json().get("subcatID")?.asString ?: ""
            if (store.subcategories[id] == null) return@post fail("E40400", "No such subcategory")
            savedLists.getOrPut(call.userId ?: "") { ConcurrentHashMap.newKeySet() }.add(id)
            ok(collectedStatus(true))
        }
        delete("/api/v2/users/{userId}/collections/default/subcategory/items/{subcategoryId}") { call ->
            savedLists[call.userId ?: ""]?.remove(call.param("subcategoryId"))
            ok(collectedStatus(false))
        }
    }

    /** A list's profiles in its [sort]: popular most voted first, recent newest (the store keeps them as made) first. */
    fun sorted(profiles: List<StubStore.ProfileRec>, sort: String?): List<StubStore.ProfileRec> = when (sort) {
        "popular" -> profiles.sortedByDescending { it.votes.size }
        "recent" -> profiles.reversed()
        else -> profiles
    }

    /** The answer of a save into (or out of) the default list: where the item stays saved. */
    private fun collectedStatus(byDefault: Boolean) =
        obj("collectedStatus" to obj("collectedByCreated" to false, "collectedByDefault" to byDefault))

    /** The lists each user saved. */
    val savedLists = ConcurrentHashMap<String, MutableSet<String>>()

    private fun votes() {
        get("/api/v2/analyses/vote_systems") { _ ->
            ok(obj("configs" to systems.map { (id, sys) ->
                obj("id" to id, "system" to sys.first, "personalities" to sys.second.map { personality(id, sys.first, it) })
            }))
        }
        // a user's typing vote on a profile: personality [id] of system [systemID]
        post("/api/v2/analyses/{profileId}/typings") { call ->
            val userId = call.userId ?: return@post fail("E40100", "sign in first")
            val p = store.profiles[call.param("profileId")] ?: return@post fail("E40400", "No such profile")
            val body = call.json()
            val systemId = body.get("systemID")?.asString ?: return@post fail("E40000", "systemID is required")
            val personalityId = body.get("id")?.asString ?: return@post fail("E40000", "id is required")
            val system = systems.firstOrNull { it.first == systemId } ?: return@post fail("E40000", "No such vote system")
            if (system.second.second.none { "$systemId-$it" == personalityId }) return@post fail("E40000", "No such personality")
            votes.getOrPut(p.id) { ConcurrentHashMap() }.getOrPut(userId) { ConcurrentHashMap() }[systemId] = personalityId
            if (systemId == "1") p.votes[userId] = personalityId.substringAfter('-')
            p.votedAt[userId] = store.now()
            retype(p, userId)
            done()
        }
        delete("/api/v2/profiles/{profileId}/analyses/{systemId}/typings") { call ->
            val userId = call.userId ?: return@delete fail("E40100", "sign in first")
            val p = store.profiles[call.param("profileId")] ?: return@delete fail("E40400", "No such profile")
            votes[p.id]?.get(userId)?.remove(call.param("systemId"))
            if (votes[p.id]?.get(userId)?.containsKey("1") != true) p.votes.remove(userId)
            retype(p, userId)
            done()
        }
    }

    /** [userId]'s typing votes on profile [profileId], one per system (an analysis's userTypings). */
    fun typings(profileId: String, userId: String) = systems.mapNotNull { (id, system) ->
        votes[profileId]?.get(userId)?.get(id)?.let { personality(id, system.first, it.substringAfter('-')) }
    }

    /** The user's analysis of [p] shows the types the user now votes. */
    private fun retype(p: StubStore.ProfileRec, userId: String) =
        p.comments.filter { it.getAsJsonObject("author")?.get("id")?.asString == userId }
            .forEach { it.add("userTypings", StubReply.toJson(typings(p.id, userId))) }

    private fun analyses() {
        // a user has one analysis per profile: a new one replaces the old
        delete("/api/v2/profiles/{profileId}/analyses") { call ->
            val userId = call.userId ?: return@delete fail("E40100", "sign in first")
            val p = store.profiles[call.param("profileId")] ?: return@delete fail("E40400", "No such profile")
            p.comments.removeIf { it.getAsJsonObject("author")?.get("id")?.asString == userId }
            done()
        }
        // editing an analysis: only its author may
        route("PUT", "/api/v2/profiles/{profileId}/analyses/{analysisId}") { call ->
            val userId = call.userId ?: return@route fail("E40100", "sign in first")
            val comment = store.profiles[call.param("profileId")]?.comments?.firstOrNull { it.get("id").asString == call.param("analysisId") }
                ?: return@route fail("E40400", "The comment was deleted")
            if (comment.getAsJsonObject("author")?.get("id")?.asString != userId) return@route fail("E40300", "Not your analysis")
            val text = call.json().get("comment")?.asString.orEmpty()
            if (text.isBlank()) return@route fail("E40000", "The analysis is empty")
            comment.addProperty("content", text)
            comment.addProperty("updateTimestamp", System.currentTimeMillis())
            ok(obj("analysis" to server.analysisReplies.counted(comment)))
        }
    }

    private fun onlineUsers() {
        val users = { call: StubCall ->
            call.userId?.let { online.add(it) }
            // everyone but the caller counts as online around any page
            store.users.keys.filter { it != call.userId }.map { store.userInfo(it, call.userId) }
        }
        get("/api/v2/online_users/summary") { call ->
            val all = users(call)
            ok(obj("behaviors" to null, "total" to all.size, "type" to call.query["source"].orEmpty(), "users" to all.take(3)))
        }
        get("/api/v2/online_users") { call ->
            val all = users(call)
            val (slice, cursor) = store.page(all, call)
            ok(obj(
                "backgroundImage" to null, "chatSource" to call.query["source"].orEmpty(), "cursor" to cursor,
                "description" to null, "subTitle" to "${all.size} online", "title" to "Online now", "users" to slice, "footer" to null,
            ))
        }
    }
}
