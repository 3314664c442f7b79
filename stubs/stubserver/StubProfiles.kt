// Part of the stub backend (see StubServer.kt): what a profile's detail page asks beyond the profile
// itself: its related lists, the order of its sections, a save through the saved-profiles endpoint,
// and the breakdown of its typing votes.
package stubserver

class StubProfiles(private val server: StubServer) {

    private val store get() = server.store
    private val list = ArrayList<StubRoutes.Route>()

    /** The sections of a profile page in the order the server sends them (the page's section keys). */
    @Volatile
    var sectionOrder = listOf("communityAIFriends", "votes", "works", "acting", "interests", "description")

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(StubRoutes.Route(method, pattern, handler))
    }

    fun table(): List<StubRoutes.Route> {
        route("GET", "/api/v2/profiles/{id}/related") { call ->
            val p = store.profiles[call.param("id")] ?: return@route StubReply.fail("E40400", "No such profile")
            val works = listOfNotNull(store.subcategories[p.subcatId]?.let { store.subcategory(it, call.userId) })
            val others = store.profiles.values.filter { it.subcatId == p.subcatId && it.id != p.id }
            StubReply.ok(obj("works" to works, "acting" to emptyList<Any>(), "relatedProfiles" to others.map { store.profile(it, call.userId) }))
        }
        route("GET", "/api/v2/profiles/{id}/tabs_order") { _ ->
            StubReply.ok(obj("selectedTab" to "votes", "tabs" to sectionOrder.map { obj("title" to it, "type" to it) }))
        }
        // the save button of the detail page: into the user's default folder, like the folders' save
        route("POST", "/api/v2/users/{userId}/saved/profiles") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val id = call.json().get("profileID")?.asString ?: ""
            val profile = store.profiles[id] ?: return@route StubReply.fail("E40400", "No such profile")
            server.collections.defaults.getOrPut(me) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("profile/$id")
            profile.savedBy.add(me)
            profile.savedAt[me] = store.now()
            StubReply.done()
        }
        return list
    }

    /** The typing votes of [p] counted per personality, system by system. */
    fun voteBreakdowns(p: StubStore.ProfileRec): List<Any> {
        val votes = server.typology.votes[p.id]?.values?.flatMap { it.entries }.orEmpty()
        return server.typology.systems.filter { (id) -> votes.any { it.key == id } }.map { (id, system) ->
            val counts = votes.filter { it.key == id }.groupingBy { it.value.substringAfter('-') }.eachCount().entries.sortedByDescending { it.value }
            obj("system" to system.first, "breakdown" to counts.map { obj("personality" to it.key, "count" to it.value) })
        }
    }
}
