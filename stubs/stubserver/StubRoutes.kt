// Part of the stub backend (see StubServer.kt): the handlers, one family of paths after another
// (sign-in, users and follows, settings and configs, boards/posts/replies/votes, typology and
// comments, search, inbox, uploads, sockets). Paths no handler takes go to StubStore.generic.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Builds the list of routes the stub server answers, each a method, a path pattern and a handler
 * that turns a StubCall into a StubReply. Route turns every {name} in its pattern into a group
 * matching one path segment and keeps the names in the same order, so the n-th name goes with the
 * n-th captured group. table() runs each family builder once, in a fixed order. Each builder
 * appends to one shared list through route and its get/post/put/delete shorthands, so the list's
 * order is the order of registration. Handlers read and change state held on server.store and the
 * server's other parts.
 */
class StubRoutes(private val server: StubServer) {

    class Route(val method: String, pattern: String, val handler: (StubCall) -> StubReply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    private val store get() = server.store
    private val list = ArrayList<Route>()

    private fun route(method: String, pattern: String, handler: (StubCall) -> StubReply) {
        list.add(Route(method, pattern, handler))
    }

    private fun get(pattern: String, handler: (StubCall) -> StubReply) = route("GET", pattern, handler)
    private fun post(pattern: String, handler: (StubCall) -> StubReply) = route("POST", pattern, handler)
    private fun put(pattern: String, handler: (StubCall) -> StubReply) = route("PUT", pattern, handler)
    private fun delete(pattern: String, handler: (StubCall) -> StubReply) = route("DELETE", pattern, handler)

    private fun ok(data: Any?) = StubReply.ok(data)
    private fun done() = StubReply.done()
    private fun fail(code: String, message: String) = StubReply.fail(code, message)
    private fun JsonObject.str(vararg keys: String): String =
        keys.firstNotNullOfOrNull { k -> get(k)?.takeIf { it.isJsonPrimitive }?.asString } ?: ""

    /** The signed-in user of the call, or the user named in the path. */
    private fun me(call: StubCall): String = call.userId ?: call.params["userId"] ?: call.params["uid"] ?: ""

    fun table(): List<Route> {
        signIn()
        users()
        settings()
        community()
        personalityTab() // before typology(): its categories/recommend would be taken for a category id
        typology()
        search()
        inbox()
        server.chat.register(::route)
        uploads()
        onboardingAndPush()
        misc()
        aiFriends()
        reports()
        giphy()
        userPosts()
        userAnalyses()
        savedDatabase()
        return list
    }

    private fun authData(account: StubStore.Account) = obj(
        "auth" to store.issueTokens(account.id),
        "user" to obj(
            "userID" to account.id, "userName" to account.username, "userTitle" to account.userTitle,
            "onBoarding" to store.userInfo(account.id, account.id).get("onBoarding"),
        ),
        "onBoarding" to null, "deleteDate" to 0, "expireDate" to 0, "reactiveAuth" to null,
    )

    private fun signIn() {
        for (path in listOf(
            "/api/v2/oauth/email/send_digits", "/api/v2/token_auth/data/send_digits", "/api/v2/email/bind/send_digits"
        )) post(path) { call ->
            val email = call.json().str("email")
            if (!email.contains("@")) return@post fail("E40004", "Please enter a valid email")
            store.issueEmailCode(email)
            ok(obj("email" to email))
        }
        post("/api/v2/oauth/email/login") { call ->
            val body = call.json()
            val email = body.str("email")
            if (!store.useEmailCode(email, body.str("code", "digits"))) {
                return@post fail("E40305", "The verification code is invalid or has expired")
            }
            val account = store.accountByEmail(email)
            if (account.deleted) {
                // The account is pending deletion: data still carries the user for reactivation.
                return@post StubReply.json(StubReply.errorBody("E40601", "The account is being deleted").apply {
                    add("data", authData(account).apply {
                        addProperty("reactiveAuth", "re-" + account.id)
                        addProperty("deleteDate", account.deleteDate)
                        addProperty("expireDate", account.deleteDate + 30L * 24 * 3600 * 1000)
                    })
                })
            }
            ok(authData(account))
        }
        post("/api/v2/user/reactivate") { call ->
            val id = call.json().str("auth").removePrefix("re-")
            val account = store.users[id] ?: return@post fail("E40400", "No such account")
            account.deleted = false
            ok(authData(account))
        }
        post("/api/v2/token_auth/google") { call ->
            val body = call.json()
            val email = body.str("email").ifEmpty { body.str("idToken", "token") + "@google.example" }
            ok(authData(store.accountByEmail(email)))
        }
        for (path in listOf("/api/v2/token_auth/data/confirm", "/api/v2/email/bind/verify")) post(path) { call ->
            val body = call.json()
            if (!store.useEmailCode(body.str("email"), body.str("code"))) return@post fail("E40305", "The verification code is invalid or has expired")
            // A bound email is kept on the signed-in account: /api/v2/auths answers it and it signs in.
            if (path.endsWith("/bind/verify")) store.users[me(call)]?.apply { email = body.str("email"); extra.remove("emailUnbound") }
            done()
        }
        post("/api/v2/token/refresh") { call ->
            val userId = call.bearer?.let { store.useRefreshToken(it) }
                ?: return@post StubReply.json(StubReply.errorBody("E40101", "invalid refresh token"), 401)
            ok(store.issueTokens(userId))
        }
        for (path in listOf("/api/v2/user/logout")) delete(path) { call ->
            call.userId?.let { store.revokeTokens(it) }
            done()
        }
        delete("/api/v2/user") { call ->
            // Deleted for good (forever), the account is no one's to sign in to: its email signs in as a new account.
            val forever = call.query["forever"] == "true"
            call.userId?.let { store.users[it]?.apply { deleted = true; deleteDate = store.now(); if (forever) email = null }; store.revokeTokens(it) }
            done()
        }
        get("/api/v2/auths") { call ->
            val account = store.users[me(call)]
            val email = account?.email?.takeUnless { account.extra.has("emailUnbound") }
            ok(obj("auths" to obj("email" to email?.let { obj("id" to it, "email" to it, "enabled" to true) }, "google" to account?.extra?.get("google")), "information" to ""))
        }
        // Binding a Google account (its id token) to the signed-in user, and unbinding it or the email.
        post("/api/v2/token_auth/google/bind") { call ->
            val token = call.json().str("idToken", "token")
            store.users[me(call)]?.extra?.add("google", obj("id" to token, "email" to "$token@google.example", "enabled" to true))
            done()
        }
        delete("/api/v2/token_auth/google/bind") { call -> store.users[me(call)]?.extra?.remove("google"); done() }
        delete("/api/v2/email/bind") { call -> store.users[me(call)]?.extra?.addProperty("emailUnbound", true); done() }
        get("/api/v2/ws/token") { call ->
            val userId = call.userId ?: return@get fail("E40100", "sign in first")
            ok(obj("server" to server.wsUrl, "token" to store.issueSocketToken(userId)))
        }
    }

    private fun users() {
        get("/api/v2/users/{userId}") { call ->
            store.visit(call.param("userId"), call.userId)
            ok(obj("user" to store.userInfo(call.param("userId"), call.userId)))
        }
        get("/api/v2/users/{userId}/visitors") { call ->
            val visitors = store.visits[call.param("userId")].orEmpty().entries.sortedByDescending { it.value.second }
                .map { (visitor, v) -> obj("user" to store.author(visitor, call.userId), "visitTimes" to v.first, "visitDate" to v.second) }
            ok(store.cursorData(visitors, call))
        }
        get("/api/v2/users/{userId}/followers") { call ->
            val viewer = call.userId
            val q = call.query["query"].orEmpty()
            val users = store.followers(call.param("userId")).mapNotNull { store.users[it] }
                .filter { it.username.contains(q, ignoreCase = true) }.map { store.author(it.id, viewer) }
            ok(store.cursorData(users, call))
        }
        get("/api/v2/users/{userId}/following") { call ->
            val viewer = call.userId
            val q = call.query["query"].orEmpty()
            val users = store.following[call.param("userId")].orEmpty().mapNotNull { store.users[it] }
                .filter { it.username.contains(q, ignoreCase = true) }.map { store.author(it.id, viewer) }
            ok(store.cursorData(users, call))
        }
        // Following a user: POST {targetUserID} to the signed-in user's following list (or POST
        // /users/{id}/follow), DELETE /users/{me}/following/{id} (or DELETE /users/{id}/follow).
        val follow = { call: StubCall, target: String, on: Boolean ->
            val userId = call.userId ?: call.params["userId"]
            if (userId == null || target.isEmpty() || store.users[target] == null) {
                fail("E40400", "No such user")
            } else {
                store.follow(userId, target, on)
                val relation = store.relation(userId, target)
                ok(obj("relationStatus" to relation, "followRelationStatus" to relation, "blockRelationStatus" to "none"))
            }
        }
        post("/api/v2/users/{userId}/following") { call ->
            follow(call, call.json().str("targetUserID", "userID", "userId", "id"), true)
        }
        put("/api/v2/users/{userId}/following/{target}") { call -> follow(call, call.param("target"), true) }
        delete("/api/v2/users/{userId}/following/{target}") { call -> follow(call, call.param("target"), false) }
        post("/api/v2/users/{target}/follow") { call -> follow(call, call.param("target"), true) }
        delete("/api/v2/users/{target}/follow") { call -> follow(call, call.param("target"), false) }
        post("/api/v2/users/{userId}/blocks") { call ->
            val target = call.json().str("userId", "userID")
            store.blocks.getOrPut(me(call)) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add(target)
            store.follow(me(call), target, false)
            ok(obj("blockRelationStatus" to "blocking"))
        }
        delete("/api/v2/users/{userId}/blocks/{targetUserId}") { call ->
            store.blocks[me(call)]?.remove(call.param("targetUserId"))
            ok(obj("blockRelationStatus" to "none"))
        }
        // Profile fields of the signed-in user: each PUT is kept on the user and answered back.
        for ((path, key) in listOf(
            "gender" to "genderStatus", "pronouns" to "genderStatus", "relationship_status" to "relationshipStatus",
            "works" to "work", "institution" to "institution", "birthYear" to "birthYear",
            "region/division" to "userDivisionData", "age/shown" to "settings",
        )) put("/api/v2/users/{userId}/$path") { call ->
            val body = call.json()
            call.query.forEach { (k, v) -> body.addProperty(k, v) }
            // A user under 13 is refused (the onboarding then signs the user out).
            if (key == "birthYear" && java.time.Year.now().value - body.get(key).asInt < 13) return@put fail("E403128", "You must be 13 or older to use the app")
            // The education screen sends a level id; the user info and the screen read the level.
            if (key == "institution") body.get("educationLevel")?.takeIf { it.isJsonPrimitive }?.let { level ->
                body.add("educationLevel", store.educationLevel(level.asString))
                body.addProperty("graduationYear", body.get("graduationYear")?.asInt ?: 0)
                body.addProperty("display", body.str("institution"))
            }
            // The job is kept apart from the user info's works (a list); the Profession row shows its display.
            if (key == "work") body.addProperty("display", listOf(body.str("job"), body.str("company")).filter { it.isNotEmpty() }.joinToString(", "))
            val account = store.users[call.param("userId")]
            // Gender and pronouns are one status: each PUT changes its own field of it, and the status is answered.
            val kept = (account?.extra?.get(key) as? JsonObject)?.takeIf { key == "genderStatus" }
            kept?.let { body.entrySet().forEach { (k, v) -> it.add(k, v) } }
            // The birth year is kept as the number UserInfo reads; both steps leave the onboarding.
            account?.extra?.add(key, if (key == "birthYear") body.get(key) else kept ?: body)
            when (path) {
                // The feeling sheet reads the status back under relationshipStatus.
                "relationship_status" -> return@put ok(obj("relationshipStatus" to body))
                "birthYear" -> account?.let { store.setOnboarding(it.id, "inputBirthYear" to false) }
                "gender" -> account?.let { store.setOnboarding(it.id, "inputGender" to false) }
            }
            if (key == "genderStatus") return@put ok(obj("genderStatus" to account?.extra?.get(key)))
            ok(body)
        }
        // Showing the region changes only whether the user's region (with its words) shows: Flairs reads
        // the answer as the settings (regionShown), Manage account as the region.
        put("/api/v2/users/{userId}/region/shown") { call ->
            val account = store.users[call.param("userId")] ?: return@put fail("E40400", "No such user")
            val region = store.userInfo(account.id, account.id).getAsJsonObject("region").apply { add("shown", call.json().get("shown")) }
            account.extra.add("region", region)
            ok(obj("region" to region, "regionShown" to region.get("shown")))
        }
        put("/api/v2/users/{userId}/profile") { call ->
            val account = store.users[call.param("userId")] ?: return@put fail("E40400", "No such user")
            val body = call.json()
            // A username another user has, or one holding anything but letters, numbers and underscores,
            // is refused (the editor shows the message and its rules).
            val username = body.get("username")?.asString
            if (store.users.values.any { it.id != account.id && it.username.equals(username, ignoreCase = true) }) return@put fail("E40900", "That username is taken")
            if (username?.all { it.isLetterOrDigit() || it == '_' } == false) return@put fail("E40900", "Use letters, numbers and underscores only")
            username?.let { account.username = it }
            body.get("bio")?.let { account.bio = it.asString }
            body.get("from")?.let { account.extra.add("from", it) }
            done()
        }
        for ((path, key) in listOf("avatar" to "avatar", "backgroundImage" to "backgroundImage")) {
            put("/api/v2/users/{userId}/$path") { call ->
                val url = call.json().str("url")
                val account = store.users[call.param("userId")] ?: return@put fail("E40400", "No such user")
                if (key == "avatar") account.avatar = url else account.background = url
                ok(obj(key to obj("picURL" to url)))
            }
        }
        // The user's voice intro: the uploaded keys become the audios the user info lists (none resets it).
        put("/api/v2/users/{userId}/audios") { call ->
            val account = store.users[call.param("userId")] ?: return@put fail("E40400", "No such user")
            val audios = audioList(call.json().getAsJsonArray("audios")) ?: return@put fail("E40400", "Nothing was uploaded under those keys")
            account.extra.add("voiceMessageAudios", audios)
            ok(obj("audios" to audios, "prompt" to if (audios.isEmpty()) "Your voice intro is removed" else "Your voice intro is saved"))
        }
        get("/api/v2/users/{userId}/institution") { call -> ok(store.users[call.param("userId")]?.extra?.get("institution")) }
        get("/api/v2/users/{userId}/works") { call ->
            ok(store.users[call.param("userId")]?.extra?.get("work") ?: obj("job" to "", "company" to ""))
        }
        // The user's PDB page: its switches (GET/PUT), creating it (POST) and clearing its votes.
        get("/api/v2/users/{userId}/pdb_page") { call ->
            val account = store.users[call.param("userId")] ?: return@get fail("E40400", "No such user")
            ok(account.extra.get("pdbPage") ?: obj("created" to false, "enabled" to false, "introVisible" to false, "voteEnabled" to false, "shared" to false))
        }
        post("/api/v2/users/{userId}/pdb_page") { call ->
            val account = store.users[call.param("userId")] ?: return@post fail("E40400", "No such user")
            val page = obj("created" to true, "enabled" to true, "introVisible" to true, "voteEnabled" to true, "shared" to false)
            account.extra.add("pdbPage", page)
            // the page is a profile of the user (no type yet) that others type and save
            store.profiles.getOrPut("pdb-${account.id}") { StubStore.ProfileRec("pdb-${account.id}", account.username, "", "") }
            ok(page)
        }
        put("/api/v2/users/{userId}/pdb_page") { call ->
            val account = store.users[call.param("userId")] ?: return@put fail("E40400", "No such user")
            account.extra.add("pdbPage", call.json().apply { addProperty("created", true) })
            done()
        }
        delete("/api/v2/users/{userId}/pdb_page/votes") { call ->
            store.users[call.param("userId")] ?: return@delete fail("E40400", "No such user")
            store.profiles["pdb-${call.param("userId")}"]?.let { server.typology.votes.remove(it.id); it.votes.clear() }
            done()
        }
        // Who typed the user's page (with the types each voted) and who saved it, latest first.
        fun contributor(uid: String, at: Long?, viewer: String?) = store.author(uid, viewer).let { a ->
            obj("userID" to uid, "username" to a.get("username"), "userCover" to a.get("userImageURL"), "bio" to a.get("bio"), "timestamp" to (at ?: 0),
                "mbti" to store.users[uid]?.extra?.getAsJsonArray("personalities")?.firstOrNull()?.asJsonObject?.get("personality"))
        }
        get("/api/v2/users/{userId}/pdb_page/votes") { call ->
            val page = store.profiles["pdb-${call.param("userId")}"] ?: return@get ok(store.cursorData(emptyList(), call))
            ok(store.cursorData(page.votes.keys.sortedByDescending { page.votedAt[it] }.map { uid ->
                contributor(uid, page.votedAt[uid], call.userId).apply { add("votes", StubReply.toJson(server.typology.typings(page.id, uid).map { it.get("personality").asString })) }
            }, call))
        }
        get("/api/v2/users/{userId}/pdb_page/saves") { call ->
            val page = store.profiles["pdb-${call.param("userId")}"] ?: return@get ok(store.cursorData(emptyList(), call))
            ok(store.cursorData(page.savedBy.sortedByDescending { page.savedAt[it] }.map { contributor(it, page.savedAt[it], call.userId) }, call))
        }
        get("/api/v2/users/{userId}/interests") { call -> ok(obj("total" to 0, "cursor" to obj("limit" to 10, "nextCursor" to ""), "result" to emptyList<Any>())) }
        get("/api/v2/users/{userId}/pages") { call ->
            // the personality card, once the user wrote an analysis or typed a profile, and the
            // database card, once the user saved a profile or a list
            val uid = call.param("userId")
            val typed = store.profiles.values.sumOf { p -> p.comments.count { it.getAsJsonObject("author")?.get("id")?.asString == uid } + (if (p.votes.containsKey(uid)) 1 else 0) }
            val saved = store.profiles.values.count { uid in it.savedBy } + server.typology.savedLists[uid].orEmpty().size
            ok(listOfNotNull(
                obj("id" to uid, "type" to "personality", "image" to null, "images" to null,
                    "profile" to null, "activity" to obj("behaviour" to "analyses & typings", "count" to typed)).takeIf { typed > 0 },
                obj("id" to uid, "type" to "database", "image" to null, "images" to null,
                    "profile" to null, "activity" to obj("behaviour" to "saved", "count" to saved)).takeIf { saved > 0 },
            ))
        }
        get("/api/v2/mentions/users") { call ->
            val q = call.query["query"].orEmpty()
            ok(store.users.values.filter { it.username.contains(q, true) }.map { store.author(it.id, call.userId) })
        }
    }

    private fun settings() {
        get("/api/v2/users/{userId}/configs") { call -> ok(store.userConfigs(call.param("userId"))) }
        get("/api/v2/cms/configs") { call -> ok(store.userConfigs(me(call))) }
        get("/api/v2/users/{userId}/irl/settings") { call -> ok(store.irl(call.param("userId"))) }
        put("/api/v2/users/{userId}/irl/enable") { call ->
            store.irl(call.param("userId")).addProperty("enable", call.json().get("enable")?.asBoolean == true)
            done()
        }
        // The push switches: the groups with their values; a PUT sends the changed keys only.
        get("/api/v2/users/{userId}/settings") { call -> ok(obj("settings" to obj("pushNotification" to store.pushGroups(call.param("userId"))))) }
        put("/api/v2/users/{userId}/settings") { call ->
            val values = store.pushSettings.getOrPut(call.param("userId")) { java.util.concurrent.ConcurrentHashMap() }
            call.json().entrySet().forEach { (key, value) -> values[key] = value.asBoolean }
            done()
        }
        get("/api/v2/cms/banner") {
            ok(obj("backgroundImage" to null, "canClose" to true, "content" to "", "id" to "", "isActive" to false, "targetLink" to "", "title" to ""))
        }
        get("/api/v2/cms/wordings") { ok(obj("lang" to "en", "wordings" to JsonObject())) }
        get("/api/v2/share_links") { call ->
            val url = server.baseUrl + "${call.query["type"]}/${call.query["id"]}"
            ok(obj("found" to true, "url" to url, "webURL" to url))
        }
    }

    private fun postOf(call: StubCall): StubStore.PostRec? = store.posts[call.param("postId")]

    private fun replyBody(call: StubCall, reply: StubStore.ReplyRec): StubReply? {
        val body = call.json()
        reply.content = body.str("comment", "content")
        reply.images = body.getAsJsonArray("images")?.let { urls -> imageList(urls) } ?: JsonArray()
        reply.audios = audioList(body.getAsJsonArray("audios")) ?: return fail("E40400", "Nothing was uploaded under those keys")
        return null
    }

    /** Uploaded audio keys as the audio objects the app reads (url, type, duration, metadata); null when a key names no upload. */
    private fun audioList(keys: JsonArray?): JsonArray? = JsonArray().apply {
        keys?.forEach { item ->
            val key = item.asString
            val upload = store.uploads[key] ?: return null
            add(obj("url" to server.baseUrl + "files/" + key, "type" to upload.contentType, "duration" to (store.audioDurations[key] ?: 0), "metadata" to key))
        }
    }

    /** Post images sent as upload metadata (or URLs) answered as PostImage objects (no smaller sizes made). */
    private fun imageList(items: JsonArray): JsonArray = JsonArray().apply {
        items.forEach { item ->
            val ref = if (item.isJsonPrimitive) item.asString else item.asJsonObject.let { it.get("metadata")?.asString ?: it.get("picURL")?.asString ?: "" }
            val url = if (ref.startsWith("http")) ref else server.baseUrl + "files/" + ref
            add(obj("height" to 100, "metadata" to ref, "picURL" to url, "sizes" to obj(), "type" to "image", "width" to 100, "isGiphy" to false))
        }
    }

    private fun vote(votes: MutableMap<String, Int>, userId: String?, value: Int): StubReply {
        userId ?: return fail("E40100", "sign in first")
        if (value == 0) votes.remove(userId) else votes[userId] = value
        return done()
    }

    private fun community() {
        get("/api/v2/boards/followed") { call ->
            val joined = store.boards.values.filter { me(call) in it.members }.map { store.board(it.id, call.userId) }
            val (slice, cursor) = store.page(joined, call)
            ok(obj("boards" to slice, "cursor" to cursor, "total" to joined.size, "trendingImage" to null))
        }
        get("/api/v2/boards/search") { call ->
            val q = call.query["query"].orEmpty()
            ok(store.cursorData(store.boards.values.filter { it.name.contains(q, true) }.map { store.board(it.id, call.userId) }, call))
        }
        get("/api/v2/boards/types") { call ->
            val boards = store.boards.values.map { store.board(it.id, call.userId) }
            ok(obj("boardTypes" to listOf(obj("id" to "all", "name" to "All")),
                "defaultTopic" to obj("boardTypeID" to "all", "cursor" to obj("limit" to 10, "nextCursor" to ""), "results" to boards)))
        }
        get("/api/v2/boards/types/{typeId}/boards") { call ->
            val (slice, cursor) = store.page(store.boards.values.map { store.board(it.id, call.userId) }, call)
            ok(obj("boardTypeID" to call.param("typeId"), "cursor" to cursor, "results" to slice))
        }
        for (path in listOf("/api/v2/boards", "/api/v2/boards/source")) post(path) { call ->
            val body = call.json()
            val board = store.board(store.newId("b"), body.str("name", "id").ifEmpty { "New board" }, body.str("description"))
            board.source = obj("type" to body.str("source"), "categoryID" to "", "profileID" to body.str("id"),
                "propertyID" to "", "subcategoryID" to "", "subcategoryName" to "")
            ok(obj("id" to board.id))
        }
        get("/api/v2/users/{userId}/boards") { call ->
            ok(store.cursorData(store.boards.values.filter { call.param("userId") in it.members }.map { store.board(it.id, call.userId) }, call))
        }
        get("/api/v2/boards/{boardId}") { call ->
            if (store.boards[call.param("boardId")] == null) return@get fail("E40400", "No such board")
            ok(obj("board" to store.board(call.param("boardId"), call.userId)))
        }
        get("/api/v2/boards/{boardId}/detail") { call ->
            // The week's leaders: the board's posts of the last seven days with the most up votes.
            val weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000
            val leaders = store.posts.values.filter { it.boardId == call.param("boardId") && it.createDate >= weekAgo }
                .sortedByDescending { p -> p.votes.values.count { it == 1 } }.take(10).map { store.post(it, call.userId) }
            ok(obj("board" to store.board(call.param("boardId"), call.userId), "rules" to emptyList<Any>(), "topUserPosts" to leaders))
        }
        get("/api/v2/boards/{boardId}/can_post") { call ->
            // The editor's prompt names the board.
            val name = store.boards[call.param("boardId")]?.name ?: "the board"
            ok(obj("canPost" to true, "placeholder" to "Share something with $name", "canPostImage" to true, "canPostAudio" to true))
        }
        get("/api/v2/boards/{boardId}/join") { call ->
            val b = store.boards[call.param("boardId")] ?: return@get fail("E40400", "No such board")
            ok(obj("boardID" to b.id, "description" to b.description, "globalRules" to emptyList<String>(), "image" to null,
                "joinToPost" to false, "members" to b.members.size, "name" to b.name, "needApprove" to false,
                "needJoinMessage" to false, "rules" to emptyList<Any>(), "showDialog" to false))
        }
        post("/api/v2/boards/{boardId}/join") { call ->
            val b = store.boards[call.param("boardId")] ?: return@post fail("E40400", "No such board")
            b.members.add(me(call))
            ok(obj("needApprove" to false))
        }
        delete("/api/v2/boards/{boardId}/join") { call ->
            store.boards[call.param("boardId")]?.members?.remove(me(call))
            done()
        }

        // posts: created into a board, then listed by the feeds
        post("/api/v2/boards/{boardId}/posts") { call ->
            val userId = call.userId ?: return@post fail("E40100", "sign in first")
            if (store.boards[call.param("boardId")] == null) return@post fail("E40400", "No such board")
            val body = call.json()
            val post = StubStore.PostRec(store.newId("t"), call.param("boardId"), userId, body.str("title").ifEmpty { null }, body.str("comment", "content"))
            post.images = body.getAsJsonArray("images")?.let { imageList(it) } ?: JsonArray()
            post.audios = audioList(body.getAsJsonArray("audios")) ?: return@post fail("E40400", "Nothing was uploaded under those keys")
            store.posts[post.id] = post
            ok(obj("post" to store.post(post, userId), "userMoment" to server.moments.moment(post, userId)))
        }
        get("/api/v2/boards/{boardId}/posts/{postId}") { call ->
            val post = postOf(call) ?: return@get fail("E40400", "The post was deleted")
            ok(obj("post" to store.post(post, call.userId)))
        }
        put("/api/v2/boards/{boardId}/posts/{postId}") { call ->
            val post = postOf(call) ?: return@put fail("E40400", "The post was deleted")
            val body = call.json()
            body.get("title")?.let { post.title = it.asString }
            body.str("comment", "content").takeIf { it.isNotEmpty() }?.let { post.comment = it }
            body.getAsJsonArray("images")?.let { post.images = imageList(it) }
            body.getAsJsonArray("audios")?.let { post.audios = audioList(it) ?: return@put fail("E40400", "Nothing was uploaded under those keys") }
            post.updateDate = System.currentTimeMillis()
            ok(obj("post" to store.post(post, call.userId)))
        }
        delete("/api/v2/boards/{boardId}/posts/{postId}") { call ->
            store.posts.remove(call.param("postId"))?.let { server.moments.deleted.add(it) }
            done()
        }
        // POST sets the caller's vote (1 up, 2 down), PUT sets it to the body's value (0 undoes it).
        for (method in listOf("POST", "PUT")) {
            route(method, "/api/v2/boards/{boardId}/posts/{postId}/vote") { call ->
                val post = postOf(call) ?: return@route fail("E40400", "The post was deleted")
                val value = call.json().get("voteType")?.asInt ?: 0
                if (method == "POST" && value == 1 && post.votes[call.userId] != 1 && post.userId != call.userId) {
                    store.notify(post.userId, 1, 4, call.userId, "liked your post", post.title.orEmpty().ifEmpty { post.comment }, obj("postId" to post.id, "boardId" to post.boardId), store.post(post, post.userId))
                }
                vote(post.votes, call.userId, value)
            }
            route(method, "/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}/vote") { call ->
                val reply = postOf(call)?.replies?.firstOrNull { it.id == call.param("replyId") }
                    ?: return@route fail("E40400", "The reply was deleted")
                vote(reply.votes, call.userId, call.json().get("voteType")?.asInt ?: 0)
            }
        }
        get("/api/v2/boards/{boardId}/posts/{postId}/replies") { call ->
            val post = postOf(call) ?: return@get fail("E40400", "The post was deleted")
            // the post's own replies; the replies under each are in its preview and its thread
            ok(store.resultsData(post.replies.filter { it.replyTo == null }.map { store.reply(post, it, call.userId) }, call))
        }
        // a reply with its post, and the replies under it
        get("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}") { call ->
            val post = postOf(call) ?: return@get fail("E40400", "The post was deleted")
            val reply = post.replies.firstOrNull { it.id == call.param("replyId") } ?: return@get fail("E40400", "The reply was deleted")
            ok(obj("postReply" to store.reply(post, reply, call.userId).apply { add("post", store.post(post, call.userId)) }))
        }
        get("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}/replies") { call ->
            val post = postOf(call) ?: return@get fail("E40400", "The post was deleted")
            val under = post.replies.filter { it.replyTo == call.param("replyId") }
            ok(store.resultsData(under.map { store.reply(post, it, call.userId) }, call))
        }
        post("/api/v2/boards/{boardId}/posts/{postId}/replies") { call ->
            val userId = call.userId ?: return@post fail("E40100", "sign in first")
            val post = postOf(call) ?: return@post fail("E40400", "The post was deleted")
            // replyToCommentID "0" (the app's id when none is given) answers the post itself
            val reply = StubStore.ReplyRec(store.newId("r"), userId, "", call.json().str("replyToCommentID").takeIf { it.isNotEmpty() && it != "0" }, store.now())
            replyBody(call, reply)?.let { return@post it }
            post.replies.add(reply)
            if (post.userId != userId) {
                store.notify(post.userId, 1, 2, userId, "replied to you", reply.content, obj("postId" to post.id, "boardId" to post.boardId),
                    store.reply(post, reply, post.userId).apply { add("post", store.post(post, post.userId)); addProperty("type", "post_reply") })
            }
            ok(obj("postReply" to store.reply(post, reply, userId)))
        }
        put("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}") { call ->
            val post = postOf(call) ?: return@put fail("E40400", "The post was deleted")
            val reply = post.replies.firstOrNull { it.id == call.param("replyId") } ?: return@put fail("E40400", "The reply was deleted")
            replyBody(call, reply)?.let { return@put it }
            reply.updateTimestamp = store.now()
            ok(obj("postReply" to store.reply(post, reply, call.userId)))
        }
        delete("/api/v2/boards/{boardId}/posts/{postId}/replies/{replyId}") { call ->
            postOf(call)?.replies?.removeIf { it.id == call.param("replyId") }
            done()
        }

        // feeds: newest first
        fun feed(call: StubCall, filter: (StubStore.PostRec) -> Boolean): StubReply {
            val posts = store.posts.values.filter(filter).sortedByDescending { it.createDate }.map { store.post(it, call.userId) }
            val (slice, cursor) = store.page(posts, call)
            return ok(obj("results" to slice, "cursor" to cursor))
        }
        get("/api/v2/feeds/sorted") { call ->
            val boardId = call.query["boardID"]
            if (call.query["sort"] == "top") {
                val posts = store.posts.values.filter { boardId.isNullOrEmpty() || it.boardId == boardId }
                    .sortedByDescending { p -> p.votes.values.count { it == 1 } }.map { store.post(it, call.userId) }
                val (slice, cursor) = store.page(posts, call)
                return@get ok(obj("results" to slice, "cursor" to cursor))
            }
            feed(call) { boardId.isNullOrEmpty() || it.boardId == boardId }
        }
        get("/api/v2/feeds/home") { call -> feed(call) { true } }
        get("/api/v2/feeds/region") { call -> feed(call) { true } }
        get("/api/v2/feeds/following") { call ->
            val me = me(call)
            feed(call) { store.isFollowing(me, it.userId) || me in (store.boards[it.boardId]?.members ?: emptySet<String>()) }
        }
    }

    private fun typology() {
        get("/api/v2/categories") { call ->
            ok(store.cursorData(listOf(obj("name" to "All", "categories" to store.categories.values.map {
                obj("id" to it.id, "image" to null, "catIcon" to null, "name" to it.name, "type" to "")
            })), call))
        }
        get("/api/v2/categories/{id}") { call ->
            val c = store.categories[call.param("id")] ?: return@get fail("E40400", "No such category")
            ok(obj("category" to obj("board" to null, "catIcon" to obj("picURL" to ""), "id" to c.id, "name" to c.name, "wiki" to "", "property" to null)))
        }
        get("/api/v2/categories/{id}/profiles") { call ->
            val subs = store.subcategories.values.filter { it.categoryId == call.param("id") }.map { it.id }
            ok(store.cursorData(store.profiles.values.filter { it.subcatId in subs }.map { store.profile(it, call.userId) }, call))
        }
        get("/api/v2/subcategories/{id}") { call ->
            val s = store.subcategories[call.param("id")] ?: return@get fail("E40400", "No such subcategory")
            ok(obj("allowBoardConnecting" to false, "board" to null, "subcategory" to store.subcategory(s, call.userId)))
        }
        get("/api/v2/subcategories/{id}/profiles") { call ->
            val items = server.typology.sorted(store.profiles.values.filter { it.subcatId == call.param("id") }, call.query["sort"])
            ok(store.resultsData(items.map { store.profile(it, call.userId) }, call))
        }
        get("/api/v2/profiles/{id}") { call ->
            val p = store.profiles[call.param("id")] ?: return@get fail("E40400", "No such profile")
            ok(obj("profile" to store.profile(p, call.userId), "allowBoardConnecting" to false, "board" to null))
        }
        // typing votes: the caller's type for a profile
        post("/api/v2/users/{userId}/typings") { call ->
            val body = call.json()
            val own = store.users[call.param("userId")]?.takeIf { it.id == call.userId && store.profiles[body.str("id")] == null }
            if (own != null) {
                // A user's own type (the planet of the onboarding check-in), e.g. id "INTJ" or "mbti-INTJ".
                val type = body.str("id").substringAfter("mbti-")
                own.extra.add("personalities", StubReply.toJson(store.personalities(type)))
                store.setOnboarding(own.id, "checkInPlanet" to false)
                return@post done()
            }
            val p = store.profiles[body.str("id")] ?: return@post fail("E40400", "No such profile")
            p.votes[me(call)] = body.str("systemID", "personality")
            done()
        }
        get("/api/v2/users/{userId}/typings") { call ->
            val uid = call.param("userId")
            ok(store.resultsData(store.profiles.values.filter { it.votes.containsKey(uid) }.map { store.profile(it, call.userId) }, call))
        }
        // comments (analyses) on a profile
        get("/api/v2/profiles/{profileId}/analyses") { call ->
            val p = store.profiles[call.param("profileId")] ?: return@get fail("E40400", "No such profile")
            ok(store.resultsData(p.comments.reversed().map(server.analysisReplies::counted), call))
        }
        post("/api/v2/profiles/{profileId}/analyses") { call ->
            val userId = call.userId ?: return@post fail("E40100", "sign in first")
            val p = store.profiles[call.param("profileId")] ?: return@post fail("E40400", "No such profile")
            val now = store.now()
            val comment = obj(
                "id" to store.newId("a"), "author" to store.author(userId, userId), "content" to call.json().str("comment"),
                "createTimestamp" to now, "updateTimestamp" to now,
                "likeCount" to 0, "dislikeCount" to 0, "myLikeDislikeAction" to 0,
                "isHidden" to false, "isPinned" to false, "profileId" to p.id, "type" to "analysis",
                "userTypings" to server.typology.typings(p.id, userId), "previewReplies" to emptyList<Any>(),
            )
            p.comments.add(comment)
            ok(obj("analysis" to server.analysisReplies.counted(comment)))
        }
        get("/api/v2/profiles/{profileId}/analyses/{analysisId}") { call ->
            val p = store.profiles[call.param("profileId")]
            val comment = p?.comments?.firstOrNull { it.get("id").asString == call.param("analysisId") }
                ?: return@get fail("E40400", "The comment was deleted")
            // with the profile it is on, as a reply names it
            ok(obj("analysis" to server.analysisReplies.counted(comment).apply { add("profile", store.profileBrief(p)) }))
        }
        delete("/api/v2/profiles/{profileId}/analyses/{analysisId}") { call ->
            store.profiles[call.param("profileId")]?.comments?.removeIf { it.get("id").asString == call.param("analysisId") }
            done()
        }
        for (method in listOf("POST", "PUT")) route(method, "/api/v2/profiles/{profileId}/analyses/{analysisId}/vote") { call ->
            val comment = store.profiles[call.param("profileId")]?.comments?.firstOrNull { it.get("id").asString == call.param("analysisId") }
                ?: return@route fail("E40400", "The comment was deleted")
            val old = comment.get("myLikeDislikeAction").asInt
            val value = call.json().get("voteType")?.asInt ?: 0
            if (old == 1) comment.addProperty("likeCount", comment.get("likeCount").asInt - 1)
            if (old == 2) comment.addProperty("dislikeCount", comment.get("dislikeCount").asInt - 1)
            if (value == 1) comment.addProperty("likeCount", comment.get("likeCount").asInt + 1)
            if (value == 2) comment.addProperty("dislikeCount", comment.get("dislikeCount").asInt + 1)
            comment.addProperty("myLikeDislikeAction", value)
            done()
        }
        // an analysis's own replies (its comment detail's list): "old" oldest first, else newest first
        get("/api/v2/profiles/{profileId}/analyses/{analysisId}/replies") { call ->
            store.profiles[call.param("profileId")]?.comments?.firstOrNull { it.get("id").asString == call.param("analysisId") }
                ?: return@get fail("E40400", "The comment was deleted")
            val under = server.analysisReplies.replies.filter { it.analysisId == call.param("analysisId") && it.replyTo == null }
            val ordered = if (call.query["orderBy"] == "old") under else under.reversed()
            ok(store.resultsData(ordered.map { server.analysisReplies.json(it, call.userId) }, call))
        }
        // saving profiles
        post("/api/v2/users/{userId}/collections/default/profile/items") { call ->
            val id = call.json().str("profileID", "profileId", "id")
            store.profiles[id]?.apply { savedBy.add(me(call)); savedAt[me(call)] = store.now() } ?: return@post fail("E40400", "No such profile")
            server.collections.defaults.getOrPut(me(call)) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("profile/$id")
            ok(obj("collectedStatus" to server.collections.status(me(call), "profile", id)))
        }
        delete("/api/v2/users/{userId}/collections/default/profile/items/{profileId}") { call ->
            store.profiles[call.param("profileId")]?.savedBy?.remove(me(call))
            server.collections.defaults[me(call)]?.remove("profile/${call.param("profileId")}")
            ok(obj("collectedStatus" to server.collections.status(me(call), "profile", call.param("profileId"))))
        }
        get("/api/v2/users/{userId}/collections/default/profile/items") { call ->
            val uid = call.param("userId")
            ok(store.cursorData(store.profiles.values.filter { uid in it.savedBy }.map { store.profile(it, call.userId) }, call))
        }
    }

    /**
     * The personality tab: its sections in the server's order, each section's data, the planets
     * (one per personality the profiles have) and each planet's cards, filters and profiles.
     */
    private fun personalityTab() {
        val image = { name: String -> obj("picURL" to "${server.baseUrl}files/$name.png") }
        val planets = { store.profiles.values.map { it.personality }.filter { it.isNotEmpty() }.distinct().sorted() }
        get("/api/v2/summary/tabs_order") {
            ok(obj("headerShows" to true, "tabs" to store.personalityTabs.map { obj("title" to it, "type" to it) }))
        }
        get("/api/v2/summary/heading_count") {
            ok(obj("profileCount" to store.profiles.size, "boardCount" to store.boards.size, "backgroundImage" to null))
        }
        get("/api/v2/summary/typesv2") {
            ok(obj("title" to "Personality planets", "results" to planets().map { obj("id" to it, "personality" to it, "image" to image(it)) }))
        }
        get("/api/v2/summary/trending_profiles") { call ->
            val profiles = store.profiles.values.map { store.profileBrief(it) }
            ok(obj("titles" to listOf(obj("title" to "Trending", "profiles" to profiles, "itemCountPerPage" to 4))))
        }
        // Each entry links where the app's router opens it (Router.tryRoute): a section's View all to a
        // board, the quiz to the MBTI board's post asking it, the lesson to a planet, the footer to
        // the app's FAQ page (its in-app browser).
        get("/api/v2/summary/quizzes") {
            ok(obj("title" to "Quizzes", "results" to listOf(obj("type" to "test", "subTitle" to "Personality tests",
                "targetLink" to "pdb:///topic/b1", "results" to listOf(obj("id" to "q1", "title" to "Which type are you?",
                    "description" to "16 questions", "image" to image("q1"), "targetLink" to "pdb:///post/t1?boardID=b1"))))))
        }
        get("/api/v2/summary/learning") {
            ok(obj("title" to "Learn", "results" to listOf(obj("subTitle" to "Typology basics", "targetLink" to "pdb:///topic/b2",
                "results" to listOf(obj("id" to "l1", "title" to "Cognitive functions", "image" to image("l1"), "targetLink" to "pdb:///profile?personality=INTP"))))))
        }
        get("/api/v2/summary/footers") {
            ok(obj("result" to listOf(obj("targetLink" to "https://www.main-host.example/FAQ#in_app", "title" to "About PDB", "type" to "about", "image" to null))))
        }
        get("/api/v2/summary/make_friends") {
            ok(obj("title" to "Make friends", "cards" to listOf(obj("description" to "Chat with someone new", "targetLink" to "pdb:///instant_chat",
                "title" to "Instant chat", "type" to "instantChats", "users" to emptyList<Any>(), "onlineUserCount" to store.users.size,
                "onlineUserDescription" to "online", "chance" to 80, "chanceDescription" to "match chance", "startMatchingDescription" to "Start"))))
        }
        get("/api/v2/categories/recommend") {
            ok(obj("title" to "Categories", "results" to store.categories.values.map {
                obj("id" to it.id, "image" to null, "catIcon" to null, "name" to it.name, "type" to "")
            }))
        }
        get("/api/v2/personalities/{typeId}/cards") { call ->
            val type = call.param("typeId")
            ok(obj("personality" to obj("id" to type, "title" to type, "showPlanet" to true, "leftImage" to null, "rightImage" to null,
                "banners" to listOf(obj("id" to "$type-b1", "title" to "$type wiki", "content" to "What $type means", "image" to null, "link" to "pdb:///wiki/$type")))))
        }
        get("/api/v2/personalities/{typeId}/filters") { call ->
            val type = call.param("typeId")
            val cats = store.profiles.values.filter { it.personality == type }
                .mapNotNull { store.subcategories[it.subcatId]?.categoryId }.distinct().mapNotNull { store.categories[it] }
            ok(obj("selectedPropertyIndex" to 0, "results" to listOf(obj("name" to "All", "source" to "all", "sourceID" to "", "image" to null, "catIcon" to null, "subFilters" to null)) +
                cats.map { obj("name" to it.name, "source" to "category", "sourceID" to it.id, "image" to null, "catIcon" to null, "subFilters" to null) }))
        }
        get("/api/v2/personalities/{typeId}/pureProfiles") { call ->
            val sourceId = call.query["sourceID"].orEmpty()
            val items = store.profiles.values.filter { it.personality == call.param("typeId") }
                .filter { call.query["source"] != "category" || store.subcategories[it.subcatId]?.categoryId == sourceId }
                .map { store.profile(it, call.userId) }
            ok(store.cursorData(items, call))
        }
    }

    private fun search() {
        val q = { call: StubCall -> call.query["query"].orEmpty() }
        val topProfile = { p: StubStore.ProfileRec, viewer: String? -> store.profile(p, viewer) }
        get("/api/v2/search/top") { call ->
            val profiles = store.profiles.values.filter { it.name.contains(q(call), true) }.map { topProfile(it, call.userId) }
            val subs = store.subcategories.values.filter { it.name.contains(q(call), true) }.map { store.subcategory(it, call.userId) }
            ok(obj("profiles" to profiles, "subcategories" to subs))
        }
        get("/api/v2/search/profiles") { call ->
            ok(store.resultsData(store.profiles.values.filter { it.name.contains(q(call), true) }.map { topProfile(it, call.userId) }, call))
        }
        get("/api/v2/search/subcategories") { call ->
            ok(store.resultsData(store.subcategories.values.filter { it.name.contains(q(call), true) }.map { store.subcategory(it, call.userId) }, call))
        }
        get("/api/v2/search/users") { call ->
            val users = store.users.values.filter { !it.deleted && it.username.contains(q(call), true) }.map { store.author(it.id, call.userId) }
            // SearchUserData {count, cursor, results} and ResultCursor {total, cursor, result} in one.
            ok(store.resultsData(users, call).apply { add("result", get("results")) })
        }
        get("/api/v2/search/boards") { call ->
            ok(store.resultsData(store.boards.values.filter { it.name.contains(q(call), true) }.map { store.board(it.id, call.userId) }, call))
        }
        get("/api/v2/search/suggestion") { call ->
            val items = store.profiles.values.filter { it.name.contains(q(call), true) }
                .map { obj("profile" to store.profile(it, call.userId), "subcategory" to null, "text" to it.name) }
            ok(obj("suggestions" to items, "results" to items))
        }
        get("/api/v2/search/categories/{id}/suggestion") { call ->
            ok(store.profiles.values.filter { it.name.contains(q(call), true) }
                .map { obj("profile" to store.profile(it, call.userId), "subcategory" to null, "text" to it.name) })
        }
        // Search within a category (its subcategories and their profiles) or a subcategory.
        val inCategory = { id: String -> store.subcategories.values.filter { it.categoryId == id }.map { it.id } }
        get("/api/v2/search/categories/{id}/profiles") { call ->
            val subs = inCategory(call.param("id"))
            ok(store.cursorData(store.profiles.values.filter { it.subcatId in subs && it.name.contains(q(call), true) }.map { topProfile(it, call.userId) }, call))
        }
        get("/api/v2/search/categories/{id}/subcategories") { call ->
            ok(store.cursorData(store.subcategories.values.filter { it.categoryId == call.param("id") && it.name.contains(q(call), true) }
                .map { store.subcategory(it, call.userId) }, call))
        }
        get("/api/v2/search/subcategories/{id}/profiles") { call ->
            ok(store.resultsData(store.profiles.values.filter { it.subcatId == call.param("id") && it.name.contains(q(call), true) }
                .map { topProfile(it, call.userId) }, call))
        }
        get("/api/v2/search/filters") {
            ok(obj("selectedPropertyIndex" to 0, "results" to store.categories.values.map {
                obj("name" to it.name, "source" to "category", "sourceID" to it.id, "image" to null, "catIcon" to null, "subFilters" to null)
            }))
        }
        get("/api/v2/search/hot_queries") {
            ok(obj("count" to 2, "queries" to listOf(obj("jumpTo" to "", "key" to "Sherlock"), obj("jumpTo" to "", "key" to "INTJ"))))
        }
        get("/api/v2/search/categories/{id}/hot_queries") { ok(listOf(obj("jumpTo" to "", "key" to "Sherlock"))) }
        get("/api/v2/search/subcategories/{id}/hot_queries") {
            ok(obj("count" to 1, "queries" to listOf(obj("jumpTo" to "", "key" to "Sherlock"))))
        }
    }

    private fun inbox() {
        get("/api/v2/users/{userId}/inbox") { call ->
            val source = call.query["source"]?.toIntOrNull() ?: 0
            val items = store.inbox[call.param("userId")].orEmpty()
                .filter { source == 0 || it.get("notificationSource").asInt == source }
                .filter { item -> call.query["type"]?.toIntOrNull()?.let { item.get("notificationType").asInt == it } ?: true }
            if (call.userId == call.param("userId")) items.forEach { store.readNotices.add(it.get("id").asString) }
            val (slice, cursor) = store.page(items, call)
            ok(obj("results" to slice, "cursor" to cursor))
        }
        get("/api/v2/users/{userId}/inbox/count") { call ->
            val items = store.inbox[call.param("userId")].orEmpty().filter { it.get("id").asString !in store.readNotices }
            fun count(type: Int) = items.count { it.get("notificationType").asInt == type }
            ok(obj("summary" to obj("likeNotifCount" to count(4), "replyNotifCount" to count(2),
                "followNotifCount" to count(5), "systemNotifCount" to items.count { it.get("notificationSource").asInt == 2 })))
        }
        delete("/api/v2/users/{userId}/inbox/{id}") { call ->
            store.inbox[call.param("userId")]?.removeIf { it.get("id").asString == call.param("id") }
            done()
        }
    }

    // Uploads: a sign answers the S3-style form (key + policy fields, posted with the file to
    // /s3/upload) and the endpoint the metadata then goes to (/s3/endpoint), which answers the
    // file's URL under /files/.
    private fun uploads() {
        // The form names a policy and a signature, but the upload route below reads only the key
        // and file parts, so neither is ever checked. Real S3 rejects a POST whose policy or
        // signature does not verify.
        val sign = { call: StubCall ->
            val body = call.json()
            val key = "upload-" + store.newId("f")
            val contentType = body.str("contentType", "fileType").ifEmpty { "application/octet-stream" }
            body.get("duration")?.let { store.audioDurations[key] = it.asInt }
            ok(obj(
                "s3Endpoint" to obj("url" to server.baseUrl + "s3/upload", "formData" to mapOf(
                    "key" to key, "Content-Type" to contentType, "policy" to "stub-policy", "x-amz-signature" to "stub",
                )),
                "imageEndpoint" to obj("url" to server.baseUrl + "s3/endpoint", "formData" to obj("metadata" to key)),
                "metadata" to key,
                "endpoint" to server.baseUrl + "s3/endpoint",
            ))
        }
        for (path in listOf(
            "/api/v2/uploads/sign", "/api/v2/posts/images/sign", "/api/v2/audios/sign", "/api/v2/chats/images",
            "/api/v2/users/{userId}/avatar/sign", "/api/v2/users/{userId}/backgroundImage/sign",
        )) post(path, sign)
        post("/s3/upload") { call ->
            val parts = Multipart.parse(call.body, call.contentType())
            val key = parts.firstOrNull { it.name == "key" }?.text() ?: return@post StubReply.bytes(400, "application/xml", s3Error("InvalidArgument"))
            val file = parts.firstOrNull { it.name == "file" } ?: return@post StubReply.bytes(400, "application/xml", s3Error("InvalidArgument"))
            // The limit here is the server's maxUploadBytes. On real S3, EntityTooLarge comes from
            // the policy's content-length-range condition, and the signed form above carries no
            // such condition.
            if (file.data.size > server.maxUploadBytes) return@post StubReply.bytes(400, "application/xml", s3Error("EntityTooLarge"))
            store.uploads[key] = StubStore.Upload(file.contentType ?: "application/octet-stream", file.data)
            StubReply.bytes(204, "application/xml", ByteArray(0))
        }
        post("/s3/endpoint") { call ->
            val raw = Multipart.parse(call.body, call.contentType()).firstOrNull { it.name == "metadata" }?.text()
                ?: call.json().str("metadata")
            // The metadata comes as the form JSON ({"metadata": key}) or as the key itself.
            val key = runCatching { JsonParser.parseString(raw).asJsonObject.get("metadata").asString }.getOrNull() ?: raw
            val upload = store.uploads[key] ?: return@post fail("E40400", "Nothing was uploaded under $key")
            val url = server.baseUrl + "files/" + key
            // Chat uploads read the stored image (imageExtend) or audio (audioExtend) from the answer.
            ok(obj("endpoint" to url, "metadata" to key, "url" to url,
                "imageExtend" to obj("origin" to obj("url" to url, "contentType" to upload.contentType, "width" to 0, "height" to 0), "sizes" to obj()),
                "audioExtend" to obj("url" to url, "contentType" to upload.contentType, "duration" to 0)))
        }
        get("/files/{key}") { call ->
            val upload = store.uploads[call.param("key")] ?: return@get StubReply.bytes(404, "text/plain", ByteArray(0))
            StubReply.bytes(200, upload.contentType, upload.bytes)
        }
    }

    private fun s3Error(code: String) = "<?xml version=\"1.0\"?><Error><Code>$code</Code></Error>".toByteArray()

    /**
     * Interest onboarding (the subcategories of picked categories, the picks) and push tokens. Each
     * category offers three subcategories "<category>-1".."<category>-3".
     */
    private fun onboardingAndPush() {
        post("/api/v2/onboarding/subcategories/search") { call ->
            val ids = call.json().getAsJsonArray("categoryIDs")?.map { it.asString }.orEmpty()
            val subcategories = ids.flatMap { cat ->
                (1..3).map { n ->
                    obj("id" to "$cat-$n", "name" to "Subcategory $cat-$n", "altName" to "", "group" to cat,
                        "image" to obj("picURL" to "${server.baseUrl}img/sub-$cat-$n.png"), "profileCount" to 0,
                        "savedCount" to 0, "wiki" to "", "beenSavedByMe" to false)
                }
            }
            ok(store.cursorData(subcategories, call))
        }
        for ((path, key) in listOf("categories" to "categoryIDs", "subcategories" to "subcategoryIDs")) {
            post("/api/v2/onboarding/$path") { call ->
                val account = store.users[me(call)] ?: return@post fail("E40100", "sign in first")
                account.extra.add("interest_$path", call.json().get(key))
                store.setOnboarding(account.id, path to false, "feedByInterests" to false, "topics" to false)
                done()
            }
        }
        post("/api/v1/fcm/tokens") { call ->
            val body = call.json()
            store.fcmTokens[body.str("userID")] = body.str("token")
            done()
        }
        delete("/api/v1/fcm/tokens/{uid}") { call ->
            store.fcmTokens.remove(call.param("uid"))
            done()
        }
    }

    private fun misc() {
        get("/api/v2/summary/tabs_order") {
            ok(obj("headerShows" to true, "tabs" to listOf(obj("title" to "Trending", "type" to "trending"))))
        }
        get("/api/v2/summary/heading_count") { ok(obj("profileCount" to store.profiles.size, "boardCount" to store.boards.size, "backgroundImage" to null)) }
        get("/api/v2/onboarding/community") { ok(obj("onBoarding" to obj("createPostGuide" to false))) }
        post("/api/v2/chats/create") { call ->
            val target = call.json().str("targetUserID")
            if (store.users[target] == null) return@post fail("E40400", "No such user")
            ok(obj("targetUser" to store.author(target, call.userId), "chatChannelInfo" to obj("type" to "messaging", "channelID" to "${me(call)}-$target"), "token" to "chat-token"))
        }
    }

    // AI friends: create (a name is required), detail, edit (each given field replaces the kept
    // one; languageID picks the language), delete, follow/unfollow and the AI friends a user
    // follows, the create pre-check, a profile's AI friends, and the user's AI replies switch
    // (kept in the user's configs as enableAIReplies).
    private fun aiFriends() {
        fun apply(friend: JsonObject, body: JsonObject) {
            for (key in listOf("name", "bio", "profession", "instruction", "enableStoryTropes")) body.get(key)?.let { friend.add(key, it) }
            body.str("languageID").takeIf { it.isNotEmpty() }?.let { friend.add("language", store.language(it)) }
            body.str("avatarMetadata").takeIf { it.isNotEmpty() }?.let { friend.add("avatar", obj("picURL" to server.baseUrl + "files/" + it)) }
        }
        post("/api/v2/community_ai_friends") { call ->
            val userId = call.userId ?: return@post fail("E40100", "sign in first")
            val body = call.json()
            if (body.str("name").isBlank()) return@post fail("E40001", "name is required")
            val friend = obj(
                "id" to store.newId("ai"), "type" to "community", "creator" to store.author(userId, userId), "dateJoined" to System.currentTimeMillis(),
                "followCount" to 0, "isFollowing" to false, "isBestAI" to false, "adoptable" to false, "isActive" to true,
                "enableStoryTropes" to false, "instruction" to "", "bio" to "", "profession" to "", "occupation" to null,
                "profile" to store.profiles[body.str("relatedProfileID")]?.let { store.profile(it, userId) },
                "personalities" to emptyList<Any>(),
            )
            apply(friend, body)
            store.aiFriends[friend.str("id")] = friend
            ok(obj("communityAIFriend" to friend, "showCreateAIFriend" to true))
        }
        post("/api/v2/community_ai_friends/upsert/pre_check") { ok(obj("pass" to store.aiFriendCheckPass)) }
        // A character page's AI friends: those made for that profile, newest first.
        get("/api/v2/profiles/{id}/community_ai_friends") { call ->
            val friends = store.aiFriends.values.filter { (it.get("profile") as? JsonObject)?.get("id")?.asString == call.param("id") }
            ok(store.cursorData(friends.sortedByDescending { it.get("dateJoined").asLong }, call))
        }
        get("/api/v2/community_ai_friends/{id}") { call ->
            val friend = store.aiFriends[call.param("id")] ?: return@get fail("E40400", "No such AI friend")
            ok(obj("communityAIFriend" to friend))
        }
        put("/api/v2/community_ai_friends/{id}") { call ->
            val friend = store.aiFriends[call.param("id")] ?: return@put fail("E40400", "No such AI friend")
            apply(friend, call.json())
            ok(obj("communityAIFriend" to friend))
        }
        delete("/api/v2/community_ai_friends/{id}") { call ->
            store.aiFriends.remove(call.param("id")) ?: return@delete fail("E40400", "No such AI friend")
            done()
        }
        for (method in listOf("POST", "DELETE")) route(method, "/api/v2/community_ai_friends/{id}/follow") { call ->
            val friend = store.aiFriends[call.param("id")] ?: return@route fail("E40400", "No such AI friend")
            val follow = method == "POST"
            if (friend.get("isFollowing").asBoolean != follow) {
                friend.addProperty("isFollowing", follow)
                friend.addProperty("followCount", friend.get("followCount").asInt + if (follow) 1 else -1)
            }
            val followed = store.aiFriendsFollowed.getOrPut(me(call)) { java.util.concurrent.ConcurrentHashMap.newKeySet() }
            if (follow) followed.add(friend.str("id")) else followed.remove(friend.str("id"))
            done()
        }
        // The AI friends a user follows (narrowed by name by a query), paged as the follow lists.
        get("/api/v2/users/{uid}/community_ai_friends/following") { call ->
            val q = call.query["query"].orEmpty()
            val friends = store.aiFriendsFollowed[call.param("uid")].orEmpty().mapNotNull { store.aiFriends[it] }
                .filter { it.str("name").contains(q, ignoreCase = true) }
            ok(store.cursorData(friends, call))
        }
        put("/api/v2/users/{uid}/ai_reply") { call ->
            val enabled = call.json().get("enabled")?.asBoolean ?: return@put fail("E40001", "enabled is required")
            store.configs.getOrPut(call.param("uid")) { JsonObject() }.addProperty("enableAIReplies", enabled)
            done()
        }
    }

    // Reports: the rule groups a report can cite, each rule's cases, and the reports sent, which
    // the store keeps (source, id, rule, reason).
    private fun reports() {
        get("/api/v2/reports/rules") { call ->
            ok(obj("rules" to obj("title" to "Why are you reporting this ${call.query["source"]}?", "items" to store.reportRules.map { (title, rules) ->
                obj("title" to title, "rules" to rules.map { (id, name) -> obj("id" to id, "ruleName" to name) })
            })))
        }
        get("/api/v2/reports/rules/{ruleId}") { call ->
            val rule = store.reportRules.values.flatMap { it.entries }.firstOrNull { it.key == call.param("ruleId") }
                ?: return@get fail("E40400", "No such rule")
            ok(obj("rule" to obj("id" to rule.key, "ruleName" to rule.value), "description" to "What ${rule.value} covers",
                "cases" to listOf("An example of ${rule.value}")))
        }
        post("/api/v2/reports") { call ->
            val body = call.json()
            // A report citing a rule needs a reason; a chat message reported with its sender's block cites none.
            if (body.str("ruleID").isNotBlank() && body.str("reason").isBlank()) return@post fail("E40004", "A reason is required")
            store.reports.add(StubStore.Report(body.str("source"), body.str("sourceID"), body.str("ruleID"), body.str("reason")))
            done()
        }
    }

    // GIFs: greetings, trending and search over a fixed set, each GIF with its three renditions.
    private fun giphy() {
        fun gif(name: String) = obj("selectedRenditions" to obj(
            "scrollPreview" to obj("url" to server.baseUrl + "gifs/$name-s.gif", "width" to 100, "height" to 80),
            "sendPreview" to obj("url" to server.baseUrl + "gifs/$name-m.gif", "width" to 200, "height" to 160),
            "sendOrigin" to obj("url" to server.baseUrl + "gifs/$name.gif", "width" to 400, "height" to 320),
        ))
        fun page(names: List<String>) = ok(obj("total" to names.size, "cursor" to obj("limit" to 20, "nextCursor" to ""), "result" to names.map(::gif)))
        get("/api/v2/giphy/greeting") { page(store.gifNames.take(2)) }
        get("/api/v2/giphy/trending") { page(store.gifNames) }
        get("/api/v2/giphy/search") { call ->
            val query = call.query["query"].orEmpty().lowercase()
            page(store.gifNames.filter { query.isNotEmpty() && it.contains(query) })
        }
        // Every rendition of a GIF is a 1x1 GIF of that GIF's own colour (a hue by its place in gifNames):
        // GIF89a, a 1x1 screen with a 2-colour table, one image whose LZW data is clear, index 0, end.
        get("/gifs/{file}") { call ->
            val i = store.gifNames.indexOf(call.param("file").removeSuffix(".gif").removeSuffix("-s").removeSuffix("-m"))
            if (i < 0) return@get StubReply.bytes(404, "text/plain", ByteArray(0))
            val rgb = java.awt.Color.HSBtoRGB(i / store.gifNames.size.toFloat(), 0.6f, 0.9f)
            StubReply.bytes(200, "image/gif", "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, -128, 0, 0,
                (rgb shr 16).toByte(), (rgb shr 8).toByte(), rgb.toByte(), 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B))
        }
    }

    /** A user's own posts (sort new, old or top) and the replies the user left under posts. */
    private fun userPosts() {
        get("/api/v2/users/{userId}/posts") { call ->
            val mine = store.posts.values.filter { it.userId == call.param("userId") }
            val sorted = when (call.query["sort"]) {
                "old" -> mine.sortedBy { it.createDate }
                "top" -> mine.sortedByDescending { p -> p.votes.values.count { it == 1 } }
                else -> mine.sortedByDescending { it.createDate }
            }
            ok(store.resultsData(sorted.map { store.post(it, call.userId) }, call))
        }
        get("/api/v2/users/{userId}/post_replies") { call ->
            val replies = store.posts.values.flatMap { p -> p.replies.filter { it.userId == call.param("userId") }.map { p to it } }
            ok(store.resultsData(replies.map { (p, r) ->
                store.reply(p, r, call.userId).apply {
                    add("board", store.board(p.boardId, call.userId))
                    add("post", store.post(p, call.userId))
                }
            }, call))
        }
    }

    /** The analyses a user wrote on profiles, newest first, each with its profile (the personality page's first tab). */
    private fun userAnalyses() {
        get("/api/v2/users/{userId}/analyses") { call ->
            val mine = store.profiles.values.flatMap { p ->
                p.comments.filter { it.getAsJsonObject("author")?.get("id")?.asString == call.param("userId") }
                    .map { server.analysisReplies.counted(it).apply { add("profile", store.profile(p, call.userId)) } }
            }
            ok(store.resultsData(mine.sortedByDescending { it.get("createTimestamp").asLong }, call))
        }
    }

    /** A user's database: the profiles the user saved (in the asked order) and the lists the user saved. */
    private fun savedDatabase() {
        get("/api/v2/users/{userId}/saved/profiles") { call ->
            val saved = store.profiles.values.filter { call.param("userId") in it.savedBy }
            val sorted = when (call.query["sort"]) {
                "MOST_SAVED" -> saved.sortedByDescending { it.savedBy.size }
                "MOST_4_LETTER_VOTES" -> saved.sortedByDescending { it.votes.size }
                "MOST_ANALYSES" -> saved.sortedByDescending { it.comments.size }
                else -> saved
            }
            ok(store.resultsData(sorted.map { store.profile(it, call.userId) }, call))
        }
        get("/api/v2/users/{userId}/saved/subcategories") { call ->
            val ids = server.typology.savedLists[call.param("userId")].orEmpty()
            ok(store.resultsData(ids.mapNotNull { store.subcategories[it] }.map {
                obj("subcategory" to store.subcategory(it, call.userId), "updateDate" to 0)
            }, call))
        }
    }
}

/** The parts of a multipart/form-data body. */
class Multipart(val name: String?, val fileName: String?, val contentType: String?, val data: ByteArray) {
    fun text() = String(data, Charsets.UTF_8)

    companion object {
        fun parse(body: ByteArray, contentType: String): List<Multipart> {
            val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
            val delimiter = "--$boundary".toByteArray()
            val parts = ArrayList<Multipart>()
            var start = indexOf(body, delimiter, 0)
            while (start >= 0) {
                var from = start + delimiter.size
                if (from + 1 < body.size && body[from] == '-'.code.toByte() && body[from + 1] == '-'.code.toByte()) break
                from += 2 // CRLF after the delimiter
                val next = indexOf(body, delimiter, from)
                if (next < 0) break
                val part = body.copyOfRange(from, next - 2) // CRLF before the next delimiter
                val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                if (headerEnd >= 0) {
                    val headers = String(part, 0, headerEnd, Charsets.UTF_8).split("\r\n")
                    val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
                    val type = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(":")?.trim()
                    parts.add(Multipart(
                        Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                        Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                        type, part.copyOfRange(headerEnd + 4, part.size),
                    ))
                }
                start = next
            }
            return parts
        }

        private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pattern.size) {
                for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
                return i
            }
            return -1
        }
    }
}
