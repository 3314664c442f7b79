// Part of the stub backend (see StubServer.kt): the in-memory data every handler reads and writes,
// and the JSON shapes of the app's models (keys as in their @SerializedName; every key is sent,
// since Gson leaves a missing Kotlin field null).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class StubStore(private val server: StubServer) {

    private val ids = AtomicLong(100)
    fun newId(prefix: String) = "$prefix${ids.incrementAndGet()}"
    /** The stub's clock (a test may make it tick between two reads). */
    @Volatile
    var clock: () -> Long = System::currentTimeMillis
    fun now() = clock()

    // accounts and sessions
    class Account(val id: String, var username: String, var email: String?) {
        var bio = ""
        var dateJoined = System.currentTimeMillis()
        var userTitle: String? = null
        var isPro = false
        var deleted = false
        /** When the account was deleted (it can be reactivated for 30 days after). */
        var deleteDate = 0L
        var avatar: String? = null
        var background: String? = null
        val extra = JsonObject()
    }

    val users = ConcurrentHashMap<String, Account>()

    /** The FCM token uploaded for each user. */
    val fcmTokens = ConcurrentHashMap<String, String>()

    /** The onboarding steps the server still asks of [userId] (all done unless set here). */
    fun setOnboarding(userId: String, vararg steps: Pair<String, Boolean>) {
        val account = users[userId] ?: return
        val onBoarding = (account.extra.get("onBoarding") as? JsonObject) ?: defaultOnboarding()
        steps.forEach { (step, needed) -> onBoarding.addProperty(step, needed) }
        account.extra.add("onBoarding", onBoarding)
    }

    private fun defaultOnboarding() = obj(
        "checkInPlanet" to false, "inputBirthYear" to false, "inputGender" to false, "editProfile" to false,
        "feedByInterests" to false, "subcategories" to false, "categories" to false, "topics" to false,
    )
    private val emailCodes = ConcurrentHashMap<String, MutableSet<String>>()
    private val lastCodes = ConcurrentHashMap<String, String>()
    private val accessTokens = ConcurrentHashMap<String, Pair<String, Long>>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val socketTokens = ConcurrentHashMap<String, String>()
    val following = ConcurrentHashMap<String, MutableSet<String>>()

    /** Visits of a user's page: visited user -> visitor -> (times, last visit). */
    val visits = ConcurrentHashMap<String, ConcurrentHashMap<String, Pair<Long, Long>>>()

    /** [visitor] opened [userId]'s page (a user's own visits are not counted). */
    fun visit(userId: String, visitor: String?) {
        if (visitor == null || visitor == userId) return
        val byVisitor = visits.getOrPut(userId) { ConcurrentHashMap() }
        byVisitor[visitor] = ((byVisitor[visitor]?.first ?: 0L) + 1) to now()
    }
    val blocks = ConcurrentHashMap<String, MutableSet<String>>()

    // per-user settings
    /** The server config's main tab ("selectedMainTab", the app's MainTabID) for every user without one. */
    @Volatile
    var defaultMainTab: String? = "personality"
    val configs = ConcurrentHashMap<String, JsonObject>()
    val irlSettings = ConcurrentHashMap<String, JsonObject>()
    /** Each user's push switches by key (on unless turned off). */
    val pushSettings = ConcurrentHashMap<String, MutableMap<String, Boolean>>()

    // community
    class BoardRec(val id: String, var name: String, var description: String) {
        val members: MutableSet<String> = ConcurrentHashMap.newKeySet()
        var source: JsonElement? = null
        val createDate = System.currentTimeMillis()
    }

    class PostRec(val id: String, val boardId: String, val userId: String, var title: String?, var comment: String) {
        var images = JsonArray()
        var audios = JsonArray()
        val createDate = System.currentTimeMillis()
        var updateDate = createDate
        val votes = ConcurrentHashMap<String, Int>()
        val replies: MutableList<ReplyRec> = java.util.concurrent.CopyOnWriteArrayList()
    }

    class ReplyRec(val id: String, val userId: String, var content: String, val replyTo: String?, val createTimestamp: Long = System.currentTimeMillis()) {
        var images = JsonArray()
        var audios = JsonArray()
        var updateTimestamp = createTimestamp
        val votes = ConcurrentHashMap<String, Int>()
    }

    val boards = java.util.Collections.synchronizedMap(LinkedHashMap<String, BoardRec>())
    val posts = java.util.Collections.synchronizedMap(LinkedHashMap<String, PostRec>())

    // typology
    class ProfileRec(val id: String, val name: String, val subcatId: String, val personality: String) {
        val votes = ConcurrentHashMap<String, String>()
        val comments: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()
        val savedBy: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** When each user last typed it, and last saved it (a PDB page lists its contributors with these). */
        val votedAt = ConcurrentHashMap<String, Long>()
        val savedAt = ConcurrentHashMap<String, Long>()
    }

    class SubcategoryRec(val id: String, val name: String, val categoryId: String)
    /** A category; [propertyId] is the kind of profile it lists ("2" shows and films, whose lists have casts and crews). */
    class CategoryRec(val id: String, val name: String, val propertyId: String? = null)

    val categories = java.util.Collections.synchronizedMap(LinkedHashMap<String, CategoryRec>())
    val subcategories = java.util.Collections.synchronizedMap(LinkedHashMap<String, SubcategoryRec>())
    val profiles = java.util.Collections.synchronizedMap(LinkedHashMap<String, ProfileRec>())

    /** The personality tab's sections, in the order the tab shows them. */
    var personalityTabs = listOf("planets", "trendingProfiles", "categories", "quizzes", "wiki", "footer", "makeFriends")

    // inbox: newest first; notificationType 2 reply, 4 like, 5 follow (as the app draws them)
    val inbox = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** The ids of the notices read: their list was answered to their user. */
    val readNotices: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // uploads: key -> content type and bytes; sign metadata -> key
    class Upload(val contentType: String, val bytes: ByteArray)

    /** A report the app sent. */
    data class Report(val source: String, val sourceId: String, val ruleId: String, val reason: String)

    val reports: MutableList<Report> = java.util.concurrent.CopyOnWriteArrayList()

    /** Report rule groups by title, each rule id to its name. */
    val reportRules: Map<String, Map<String, String>> = linkedMapOf(
        "Harmful" to linkedMapOf("r1" to "Harassment", "r2" to "Hate speech"),
        "Other" to linkedMapOf("r3" to "Spam"),
    )

    /** The GIFs the GIPHY routes serve. */
    val gifNames = listOf("hello", "wave", "cat", "dog", "party")

    val uploads = ConcurrentHashMap<String, Upload>()

    /** The duration (seconds) an audio upload's sign named, by upload key. */
    val audioDurations = ConcurrentHashMap<String, Int>()

    // anything else written by PUT/POST, by path
    val generic = ConcurrentHashMap<String, JsonElement>()

    /** AI friends by id (communityAIFriend objects); the pre-check lets creation through while [aiFriendCheckPass]. */
    val aiFriends = ConcurrentHashMap<String, JsonObject>()
    /** The AI friends each user follows: user id -> AI friend ids. */
    val aiFriendsFollowed = ConcurrentHashMap<String, MutableSet<String>>()
    @Volatile var aiFriendCheckPass = true

    init {
        val alice = account("u1", "alice", "alice@example.com").apply { bio = "INTJ, reads a lot" }
        val bob = account("u2", "bob", "bob@example.com").apply { bio = "ENFP" }
        category("c1", "Movies & TV", "2")
        category("c2", "Books")
        subcategory("s1", "Sherlock (2010)", "c1")
        subcategory("s2", "Pride and Prejudice", "c2")
        profile("p1", "Sherlock Holmes", "s1", "INTP")
        profile("p2", "John Watson", "s1", "ISFJ")
        profile("p3", "Elizabeth Bennet", "s2", "ENTP")
        board("b1", "MBTI", "Talk about the 16 types")
        board("b2", "Enneagram", "The nine types and their wings")
        boards["b1"]?.members?.add(bob.id)
        posts["t1"] = PostRec("t1", "b1", bob.id, "Hello", "Which type are you?")
        following.getOrPut(bob.id) { ConcurrentHashMap.newKeySet() }.add(alice.id)
    }

    fun account(id: String, username: String, email: String?): Account =
        Account(id, username, email).also { users[id] = it }

    fun board(id: String, name: String, description: String) = BoardRec(id, name, description).also { boards[id] = it }
    fun category(id: String, name: String, propertyId: String? = null) = CategoryRec(id, name, propertyId).also { categories[id] = it }
    fun subcategory(id: String, name: String, categoryId: String) =
        SubcategoryRec(id, name, categoryId).also { subcategories[id] = it }

    fun profile(id: String, name: String, subcatId: String, personality: String) =
        ProfileRec(id, name, subcatId, personality).also { profiles[id] = it }

    // ---- sign-in ----

    /** Issues a six-digit code for [email]; any code issued to it and not yet used signs in. */
    fun issueEmailCode(email: String): String {
        val code = (100000 + java.util.Random().nextInt(900000)).toString()
        emailCodes.getOrPut(email.lowercase()) { ConcurrentHashMap.newKeySet() }.add(code)
        lastCodes[email.lowercase()] = code
        println("[stub-server] email code for $email: $code")
        return code
    }

    fun lastEmailCode(email: String): String? = lastCodes[email.lowercase()]

    fun useEmailCode(email: String, code: String): Boolean =
        emailCodes[email.lowercase()]?.remove(code) == true

    fun accountByEmail(email: String): Account =
        users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: account(newId("u"), email.substringBefore("@"), email)

    /** New access and refresh tokens of [userId]: {accessToken, expireAt, refreshToken}. */
    fun issueTokens(userId: String): JsonObject {
        val access = "at-" + UUID.randomUUID()
        val refresh = "rt-" + UUID.randomUUID()
        val expireAt = now() + server.accessTokenLifetimeMs
        accessTokens[access] = userId to expireAt
        refreshTokens[refresh] = userId
        return obj("accessToken" to access, "expireAt" to expireAt, "refreshToken" to refresh)
    }

    fun userOfAccessToken(token: String): String? =
        accessTokens[token]?.takeIf { it.second > now() }?.first

    /** Uses up [refreshToken]; the user it belonged to, or null when it isn't valid. */
    fun useRefreshToken(refreshToken: String): String? = refreshTokens.remove(refreshToken)

    /** Makes every access token issued so far expired (the next call with one answers 401). */
    fun expireAccessTokens() {
        accessTokens.replaceAll { _, v -> v.first to 0L }
    }

    fun revokeTokens(userId: String) {
        accessTokens.entries.removeIf { it.value.first == userId }
        refreshTokens.entries.removeIf { it.value == userId }
    }

    fun issueSocketToken(userId: String): String =
        ("ws-" + UUID.randomUUID()).also { socketTokens[it] = userId }

    fun userOfSocketToken(token: String): String? = socketTokens[token]

    // ---- relations ----

    fun follow(userId: String, target: String, on: Boolean) {
        val set = following.getOrPut(userId) { ConcurrentHashMap.newKeySet() }
        if (on && set.add(target)) {
            notify(target, source = 1, type = 5, fromUser = userId, title = "started following you")
        } else if (!on) {
            set.remove(target)
        }
    }

    fun isFollowing(userId: String?, target: String) = userId != null && following[userId]?.contains(target) == true

    fun followers(userId: String) = following.filterValues { userId in it }.keys.toList()

    /** none, following, followed (they follow the viewer) or friends. */
    fun relation(viewer: String?, target: String): String {
        val out = isFollowing(viewer, target)
        val back = viewer != null && isFollowing(target, viewer)
        return when {
            out && back -> "friends"
            out -> "following"
            back -> "followed"
            else -> "none"
        }
    }

    /**
     * A notice to [userId]: its [title] says what happened, its [content] what it is about; [op] is what
     * a tap on it opens, with the "type" the app routes it by.
     */
    fun notify(userId: String, source: Int, type: Int, fromUser: String?, title: String, content: String? = null, target: JsonObject? = null, op: JsonObject? = null) {
        val list = inbox.getOrPut(userId) { java.util.concurrent.CopyOnWriteArrayList() }
        list.add(
            0, obj(
                "createTimestamp" to now(), "id" to newId("n"), "notificationSource" to source,
                "notificationType" to type, "sourceContent" to obj("content" to content), "sourceTitle" to title,
                "sourceUsers" to listOfNotNull(fromUser?.let { author(it, userId) }), "sourceCreators" to null,
                "targetContent" to target, "targetOpContent" to op,
            )
        )
        server.pushEvent(userId, "inbox", mapOf("source" to source))
    }

    // ---- JSON shapes ----

    private fun image(url: String?) = url?.let { obj("picURL" to it) }

    /** A language by its id (a language tag), named in its own language as the app names the languages it ships. */
    fun language(id: String): JsonObject = java.util.Locale.forLanguageTag(id).let { locale ->
        obj("id" to id, "name" to locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) })
    }

    fun personalities(type: String) = listOf(
        obj("id" to "mbti-$type", "personality" to type, "system" to "Four Letter", "systemID" to "1")
    )

    /** UserInfo (the signed-in user's own and a visited user's page). */
    fun userInfo(id: String, viewer: String?): JsonObject {
        val a = users[id] ?: account(id, id, null)
        // The age from the kept birth year, shown as the user's age/shown switch (kept under settings) says.
        val age = a.extra.get("birthYear")?.takeIf { it.isJsonPrimitive }?.let { java.time.Year.now().value - it.asInt }
        val ageShown = (a.extra.get("settings") as? JsonObject)?.get("shown")?.asBoolean == true
        return obj(
            "id" to a.id, "username" to a.username, "bio" to a.bio, "image" to image(a.avatar),
            "backgroundImage" to image(a.background), "dateJoined" to a.dateJoined, "isActive" to !a.deleted,
            "followers" to followers(id).size, "following" to (following[id]?.size ?: 0),
            "proStatus" to obj("isPro" to a.isPro), "badges" to emptyList<Any>(), "personalities" to emptyList<Any>(),
            "genderStatus" to null, "ageStatus" to age?.let { obj("age" to it, "shown" to ageShown) },
            // Every user has a region with its words; region/shown changes only whether it shows.
            "region" to obj("regionCode" to "US", "shown" to false, "wording" to "United States"), "relationshipStatus" to null,
            "settings" to obj("regionShown" to false, "ageShown" to false), "userDivisionData" to null,
            "institution" to null, "works" to emptyList<String>(),
            "onBoarding" to ((a.extra.get("onBoarding") as? JsonObject)?.deepCopy() ?: defaultOnboarding()),
            "userTitle" to a.userTitle, "userLocale" to null, "followRelationStatus" to relation(viewer, id),
            "blockRelationStatus" to if (blocks[viewer]?.contains(id) == true) "blocking" else "none",
            "voiceMessageAudios" to emptyList<Any>(), "latestPostImages" to emptyList<Any>(),
            "compatibilityRelation" to null, "behavior" to null, "visitStatus" to obj("count" to visits[id].orEmpty().size), "enableAIReply" to false,
            "canEditVoiceMessage" to (viewer == id), "showEditVoiceMessageInUserPage" to false, "selectedTab" to null,
            "showOnline" to true, "showChatIcon" to (viewer != id), "lastSeen" to 0,
        ).also { info -> a.extra.entrySet().forEach { (k, v) -> info.add(k, v) } }
    }

    /** User and Author (users in lists, post and comment authors). */
    fun author(id: String, viewer: String?): JsonObject {
        val a = users[id] ?: account(id, id, null)
        return obj(
            "id" to a.id, "bio" to a.bio, "image" to image(a.avatar), "backgroundImage" to image(a.background),
            "username" to a.username, "userTitle" to (a.userTitle ?: ""), "userImageURL" to a.avatar,
            "followRelationStatus" to relation(viewer, id), "blockRelationStatus" to "none",
            "proStatus" to obj("isPro" to a.isPro), "isMod" to false, "badges" to emptyList<Any>(),
            "lastSeen" to 0, "personalities" to emptyList<Any>(), "personalityType" to null, "genderStatus" to null,
            "latestPostImages" to emptyList<Any>(), "voiceMessageAudios" to emptyList<Any>(), "ageWording" to null,
            "region" to null, "compatibilityRelation" to null, "behavior" to null, "showOnline" to true,
            "showChatIcon" to true, "ageStatus" to null,
        )
    }

    fun board(id: String, viewer: String?): JsonObject {
        val b = boards[id] ?: board(id, id, "")
        return obj(
            "isSystem" to false, "createDate" to b.createDate, "description" to b.description,
            "wiki" to b.description, "id" to b.id, "image" to null, "isBanned" to false, "name" to b.name,
            "memberCount" to b.members.size, "postCount" to posts.values.count { it.boardId == id },
            "unreadCount" to 0, "userBoardRelation" to if (viewer != null && viewer in b.members) "joined" else "none",
            "joinBoardStrategy" to "open", "source" to b.source, "posts" to null, "boardConstraints" to emptyList<String>(),
            "canPostImage" to true, "canPostAudio" to true,
            // BasicBoardData
            "boardModPrivileges" to emptyList<String>(), "isBoardMod" to false, "isModerated" to false,
            "relatedBoards" to emptyList<Any>(), "topMembers" to b.members.take(5).map { author(it, viewer) },
        )
    }

    fun post(p: PostRec, viewer: String?): JsonObject = obj(
        "board" to board(p.boardId, viewer), "comment" to p.comment, "createDate" to p.createDate,
        "downVoteCount" to p.votes.values.count { it == 2 }, "id" to p.id, "isHidden" to false, "isPinned" to false,
        "isReported" to false, "replyCount" to p.replies.size, "title" to p.title, "type" to "post",
        "upVoteCount" to p.votes.values.count { it == 1 }, "updateDate" to p.updateDate,
        "user" to author(p.userId, viewer), "voteType" to (viewer?.let { p.votes[it] } ?: 0),
        "beenCommentedByMe" to p.replies.any { it.userId == viewer }, "beenSavedByMe" to false,
        "images" to p.images, "audios" to p.audios, "functionList" to emptyList<Any>(),
        "showQuoteBoard" to false, "hotReplies" to p.replies.take(2).map { reply(p, it, viewer) },
        "isFollowed" to isFollowing(viewer, p.userId),
    )

    fun reply(p: PostRec, r: ReplyRec, viewer: String?): JsonObject = obj(
        "author" to author(r.userId, viewer), "content" to r.content, "createTimestamp" to r.createTimestamp,
        "commentCount" to p.replies.count { it.replyTo == r.id }, "dislikeCount" to r.votes.values.count { it == 2 },
        "id" to r.id, "isHidden" to false, "isPinned" to false, "likeCount" to r.votes.values.count { it == 1 },
        "myLikeDislikeAction" to (viewer?.let { r.votes[it] } ?: 0),
        // the latest two replies under it, newest first (its list offers its whole thread from them)
        "previewReplies" to p.replies.filter { it.replyTo == r.id }.takeLast(2).reversed().map { reply(p, it, viewer) },
        "replyTo" to null, "post" to null, "type" to "reply", "updateTimestamp" to r.updateTimestamp,
        "images" to r.images, "audios" to r.audios, "functionList" to emptyList<Any>(), "boardId" to p.boardId,
        "postId" to p.id, "parentId" to r.replyTo, "replyUsername" to null, "replyUserId" to null,
    )

    fun subcategory(s: SubcategoryRec, viewer: String?): JsonObject = obj(
        "altName" to "", "beenSavedByMe" to false, "catIcon" to obj("picURL" to ""), "group" to "", "id" to s.id, "image" to null,
        "name" to s.name, "topProfiles" to profiles.values.filter { it.subcatId == s.id }.joinToString { it.name },
        "profileCount" to profiles.values.count { it.subcatId == s.id }, "savedCount" to 0, "wiki" to "",
        "credit" to null, "propertyID" to categories[s.categoryId]?.propertyId, "categoryID" to s.categoryId,
        "category" to categories[s.categoryId]?.let { obj("id" to it.id, "image" to null, "catIcon" to null, "name" to it.name, "type" to "") },
    )

    /** A profile as a trending tile, an analysis or a reply names it: id, name and its subcategory. */
    fun profileBrief(p: ProfileRec): JsonObject = obj("id" to p.id, "name" to p.name, "subcatID" to p.subcatId,
        "subcategory" to (subcategories[p.subcatId]?.name ?: ""), "catIcon" to null, "image" to null)

    fun profile(p: ProfileRec, viewer: String?): JsonObject {
        val sub = subcategories[p.subcatId]
        return obj(
            "allowCommenting" to true, "allowVoting" to true, "beenSavedByMe" to (viewer != null && viewer in p.savedBy),
            "catIcon" to null, "cognitiveFunctions" to null, "commentCount" to p.comments.size, "contributor" to null,
            "id" to p.id, "image" to null, "isPDBPage" to false, "mbtiLetterStatus" to null, "name" to p.name,
            "personalities" to personalities(p.personality), "savedCount" to p.savedBy.size, "subcatID" to p.subcatId,
            "subcategories" to listOfNotNull(sub?.let { subcategory(it, viewer) }), "subcategory" to (sub?.name ?: ""),
            "userTypings" to (viewer?.let { p.votes[it] }?.let { personalities(it) } ?: emptyList<Any>()),
            "voteBreakdowns" to server.profiles.voteBreakdowns(p), "voteCount" to p.votes.size, "wiki" to "", "credit" to null,
            "userTypingTimestamp" to null, "propertyID" to null, "categoryID" to sub?.categoryId,
            "lastActiveUsers" to (p.comments.reversed().mapNotNull { it.getAsJsonObject("author")?.get("id")?.asString } + p.votes.keys)
                .distinct().map { author(it, viewer) }, "selectedTab" to null, "showCreatePostShortcut" to false,
            "showCreateAIFriend" to (viewer != null),
            "typologyTabName" to null, "communityTabName" to null,
            // ProfileOnList, SearchProfileV2, TopSearchProfile
            "beenCommentedByMe" to false, "beenVotedByMe" to (viewer != null && p.votes.containsKey(viewer)),
            "type" to "profile",
        )
    }

    /** The degrees the education screen offers. */
    private val educationLevels = obj("educationLevels" to listOf(
        obj("id" to "bachelor", "level" to "Bachelor"), obj("id" to "master", "level" to "Master"),
    ))

    fun educationLevel(id: String): JsonObject = educationLevels.getAsJsonArray("educationLevels")
        .map { it.asJsonObject }.firstOrNull { it.get("id").asString == id } ?: obj("id" to id, "level" to id)

    fun userConfigs(userId: String): JsonObject =
        obj("selectedMainTab" to defaultMainTab, "userInstitutionConfig" to educationLevels).also { base ->
            configs[userId]?.entrySet()?.forEach { (k, v) -> base.add(k, v) }
        }

    fun irl(userId: String): JsonObject = irlSettings.getOrPut(userId) { obj("enable" to false, "canChange" to true) }

    /** The push switches of [userId] in the groups the settings screen shows. */
    fun pushGroups(userId: String): List<JsonObject> {
        val values = pushSettings.getOrPut(userId) { ConcurrentHashMap() }
        fun switch(key: String, name: String) = obj("key" to key, "name" to name, "value" to (values[key] ?: true))
        return listOf(
            obj("description" to "Chats", "settings" to listOf(switch("chatMessage", "Messages"), switch("chatRequest", "Message requests"))),
            obj("description" to "Community", "settings" to listOf(switch("postReply", "Replies"), switch("newFollower", "New followers"))),
        )
    }

    // ---- paging ----

    /** A page of [items] from the cursor (an offset) of [call]: the items and the next cursor ("" at the end). */
    fun <T> page(items: List<T>, call: StubCall, defaultLimit: Int = 10): Pair<List<T>, JsonObject> {
        val from = call.query["nextCursor"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: call.query["pageSize"]?.toIntOrNull()?.takeIf { it > 0 } ?: defaultLimit
        val slice = items.drop(from).take(limit)
        val next = if (from + slice.size < items.size) (from + slice.size).toString() else ""
        return slice to obj("limit" to limit, "nextCursor" to next)
    }

    /** ResultCursor data: {total, cursor, result}. */
    fun cursorData(items: List<Any>, call: StubCall): JsonObject {
        val (slice, cursor) = page(items, call)
        return obj("total" to items.size, "cursor" to cursor, "result" to slice)
    }

    /** The {results, cursor, count, total} page most list models use. */
    fun resultsData(items: List<Any>, call: StubCall): JsonObject {
        val (slice, cursor) = page(items, call)
        return obj("results" to slice, "cursor" to cursor, "count" to items.size, "total" to items.size)
    }

    // ---- anything else ----

    /**
     * Paths no handler knows: a PUT/POST body is kept under its path (POST to a collection adds
     * an item with an id) and a GET answers what was kept there, or an empty page.
     */
    fun generic(call: StubCall): StubReply {
        val key = call.path.removeSuffix("/")
        return when (call.method) {
            "GET" -> generic[key]?.let { StubReply.ok(it) }
                ?: StubReply.ok(obj("total" to 0, "count" to 0, "cursor" to obj("limit" to 10, "nextCursor" to ""), "result" to emptyList<Any>(), "results" to emptyList<Any>()))
            "POST" -> {
                val body = call.json()
                if (!body.has("id")) body.addProperty("id", newId("x"))
                val list = (generic[key] as? JsonArray) ?: JsonArray()
                list.add(body)
                generic[key] = list
                generic["$key/${body.get("id").asString}"] = body
                StubReply.ok(body)
            }
            "PUT", "PATCH" -> {
                val body = call.json()
                val merged = (generic[key] as? JsonObject)?.deepCopy() ?: JsonObject()
                body.entrySet().forEach { (k, v) -> merged.add(k, v) }
                generic[key] = merged
                StubReply.ok(merged)
            }
            "DELETE" -> {
                generic.remove(key)
                StubReply.done()
            }
            else -> StubReply.fail("E40500", "method not allowed")
        }
    }
}
