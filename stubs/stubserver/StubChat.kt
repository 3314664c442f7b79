// Part of the stub backend (see StubServer.kt): the chat endpoints (IMAPI, instant chats, groups).
// The chats themselves live in the in-memory Stream stand-in (stubs/io/getstream, ChatStore); like
// the real backend through Stream's server API, these handlers create the channels there and change
// their data: a new chat is a "request_channel" until the other user accepts it ("friend_channel"),
// an "expire_channel" is extended back to a friend channel, a group is a "livestream" channel with the
// group's id (groupChatID), name and image, an instant chat is an "instant_chat" channel between two waiting users.
package stubserver

import com.google.gson.JsonObject
import io.getstream.chat.android.client.ChannelRecord
import io.getstream.chat.android.client.ChatStore
import io.getstream.chat.android.client.MemberRecord
import io.getstream.chat.android.client.PendingEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.utils.Result
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class StubChat(private val server: StubServer) {

    private val store get() = server.store

    class Instant(val id: String, val userId: String) {
        @Volatile var partner: String? = null
        @Volatile var cid: String? = null
    }

    class Group(val id: String, val channelID: String, val owner: String) {
        var name = ""
        var icon: String? = null
        var languageID: String? = null
        var topicID: String? = null
        var relatedSource: JsonObject? = null
        val members = LinkedHashSet<String>()
        val cid get() = "livestream:$channelID"
    }

    /** Waiting and matched instant chats by id. */
    val instants = ConcurrentHashMap<String, Instant>()
    val groups = ConcurrentHashMap<String, Group>()

    /** Extend credits by user (a subscriber needs none). */
    val extendCredits = ConcurrentHashMap<String, Int>()

    init {
        // A new backend starts with no chats: the chat service's in-memory store is process-wide.
        synchronized(ChatStore) {
            ChatStore.channels.clear()
            ChatStore.channelMutes.clear()
        }
    }

    fun register(route: (method: String, pattern: String, handler: (StubCall) -> StubReply) -> Unit) {
        route("GET", "/api/v2/chats/currentUserInfo") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val account = store.users[me]
            StubReply.ok(obj(
                "apiKey" to API_KEY, "id" to me, "name" to (account?.username ?: me),
                "avatar" to account?.avatar?.let { obj("picURL" to it) }, "token" to tokenOf(me),
            ))
        }
        route("GET", "/api/v2/chats/events/connect") { StubReply.ok(obj("lastConnectDate" to store.now(), "shouldPreConnect" to true)) }
        route("PUT", "/api/v2/chats/events/connect") { StubReply.done() }
        route("POST", "/api/v2/chats/create") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val target = call.json().get("targetUserID")?.asString.orEmpty()
            if (target.isEmpty() || store.users[target] == null) return@route StubReply.fail("E40400", "No such user")
            if (store.blocks[target]?.contains(me) == true || store.blocks[me]?.contains(target) == true) {
                return@route StubReply.fail("E40302", "You can't chat with this user")
            }
            val rec = directChannel(me, target) ?: createDirect(me, target)
            StubReply.ok(chatInfo(me, target, rec.cid))
        }
        route("GET", "/api/v2/chats/info") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val target = call.query["targetUserID"].orEmpty()
            if (store.users[target] == null) return@route StubReply.fail("E40400", "No such user")
            StubReply.ok(chatInfo(me, target, directChannel(me, target)?.cid))
        }
        route("POST", "/api/v2/chats/accept") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val rec = directChannel(me, call.json().get("targetUserID")?.asString.orEmpty())
                ?: return@route StubReply.fail("E40400", "No chat with this user")
            if (rec.createdById == me) return@route StubReply.fail("E40300", "Only the invited user accepts a chat")
            setChannelType(rec.cid, "friend_channel")
            StubReply.done()
        }
        // Extending an expiring chat: a subscriber extends freely, others spend an extend credit.
        route("POST", "/api/v2/chats/active") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val rec = directChannel(me, call.json().get("targetUserID")?.asString.orEmpty())
                ?: return@route StubReply.fail("E40400", "No chat with this user")
            val pro = store.users[me]?.isPro == true
            val credits = extendCredits[me] ?: 0
            if (!pro && credits <= 0) return@route StubReply.fail("E40201", "Subscribe to extend this chat")
            if (!pro) extendCredits[me] = credits - 1
            setChannelType(rec.cid, "friend_channel")
            StubReply.done()
        }
        instantChats(route)
        groups(route)
    }

    private fun instantChats(route: (String, String, (StubCall) -> StubReply) -> Unit) {
        // Starting waits for a partner; when another user waits already, both are matched at once.
        route("POST", "/api/v2/instant_chats") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val own = instants.values.firstOrNull { it.userId == me && it.partner == null }
                ?: Instant(store.newId("ic"), me).also { instants[it.id] = it }
            instants.values.firstOrNull { it.userId != me && it.partner == null }?.let { match(own, it) }
            StubReply.ok(obj("id" to own.id, "handleToken" to "handle-" + own.id, "accepted" to (own.partner != null), "randomImages" to emptyList<Any>()))
        }
        route("GET", "/api/v2/instant_chats/current") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val chats = instants.values.filter { it.userId == me && it.cid != null }
                .map { chatInfo(me, requireNotNull(it.partner), requireNotNull(it.cid)).apply { addProperty("id", it.id) } }
            StubReply.ok(obj("chats" to chats))
        }
        route("DELETE", "/api/v2/instant_chats/{id}") { call ->
            instants.remove(call.param("id"))
            StubReply.done()
        }
        for (path in listOf("/api/v2/instant_chats/{id}/exit", "/api/v2/instant_chats/{id}/force_exit")) {
            route("POST", path) { call ->
                val chat = instants.remove(call.param("id")) ?: return@route StubReply.fail("E40400", "No such instant chat")
                chat.cid?.let { cid -> ChatStore.write<Unit> { ChatStore.channels[cid]?.frozen = true; Result.success(Unit) } }
                instants.values.removeIf { it.cid != null && it.cid == chat.cid }
                StubReply.done()
            }
        }
    }

    /** Matches two waiting instant chats in a new "instant_chat" channel. */
    fun match(a: Instant, b: Instant) {
        val rec = newChannel("instant-${a.id}-${b.id}", a.userId, listOf(a.userId, b.userId), "instant_chat")
        a.partner = b.userId; a.cid = rec.cid
        b.partner = a.userId; b.cid = rec.cid
    }

    private fun groups(route: (String, String, (StubCall) -> StubReply) -> Unit) {
        route("POST", "/api/v2/groups") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val body = call.json()
            val name = body.get("name")?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
            if (name.isEmpty()) return@route StubReply.fail("E40004", "The group needs a name")
            val group = Group(store.newId("g"), store.newId("group-"), me)
            group.members += me
            body.getAsJsonArray("users")?.forEach { group.members += it.asString }
            apply(group, body)
            groups[group.id] = group
            newChannel(group.channelID, me, group.members.toList(), null, groupExtra(group), type = "livestream")
            StubReply.ok(groupInfo(group, me))
        }
        route("GET", "/api/v2/groups/{groupId}") { call ->
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            StubReply.ok(groupInfo(group, call.userId))
        }
        route("PUT", "/api/v2/groups/{groupId}") { call ->
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            if (group.owner != call.userId) return@route StubReply.fail("E40300", "Only the owner edits the group")
            val body = call.json()
            if (body.has("name") && body.get("name").asString.isBlank()) return@route StubReply.fail("E40004", "The group needs a name")
            apply(group, body)
            ChatStore.write<Unit> { ChatStore.channels[group.cid]?.extraData?.putAll(groupExtra(group)); Result.success(Unit) }
            StubReply.ok(groupInfo(group, call.userId))
        }
        route("DELETE", "/api/v2/groups/{groupId}") { call ->
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            if (group.owner != call.userId) return@route StubReply.fail("E40300", "Only the owner disbands the group")
            groups.remove(group.id)
            ChatStore.write<Unit> { ChatStore.channels[group.cid]?.frozen = true; Result.success(Unit) }
            StubReply.done()
        }
        route("POST", "/api/v2/groups/{groupId}/join") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            group.members += me
            ChatStore.write<Unit> {
                ChatStore.channels[group.cid]?.let { it.members[me] = MemberRecord(me, Date()) }
                Result.success(Unit)
            }
            StubReply.done()
        }
        route("DELETE", "/api/v2/groups/{groupId}/members/me") { call ->
            val me = call.userId ?: return@route StubReply.fail("E40100", "sign in first")
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            group.members -= me
            ChatStore.write<Unit> { ChatStore.channels[group.cid]?.members?.remove(me); Result.success(Unit) }
            StubReply.done()
        }
        route("GET", "/api/v2/groups/{groupId}/invite_link") { call ->
            val group = find(call.param("groupId")) ?: return@route StubReply.fail("E40400", "No such group")
            StubReply.ok(obj("link" to "https://pdb.example/groups/${group.id}/join"))
        }
    }

    /** A group by its id, its channel id or its cid. */
    fun find(key: String): Group? =
        groups[key] ?: groups.values.firstOrNull { it.channelID == key || it.cid == key }

    private fun apply(group: Group, body: JsonObject) {
        fun str(k: String) = body.get(k)?.takeIf { it.isJsonPrimitive }?.asString
        str("name")?.let { group.name = it.trim() }
        str("icon")?.let { group.icon = if (it.startsWith("http")) it else server.baseUrl + "files/" + it }
        str("languageID")?.let { group.languageID = it }
        str("topicID")?.let { group.topicID = it }
        body.get("relatedSource")?.takeIf { it.isJsonObject }?.let { group.relatedSource = it.asJsonObject }
    }

    private fun groupExtra(group: Group): Map<String, Any> = buildMap {
        put("name", group.name)
        group.icon?.let { put("image", it) }
        put("groupChatID", group.id)
        group.languageID?.let { put("languageID", it) }
    }

    private fun groupInfo(group: Group, viewer: String?) = obj(
        "groupChat" to obj(
            "id" to group.id, "channelType" to "livestream", "channelID" to group.channelID, "name" to group.name,
            "icon" to obj("picURL" to (group.icon ?: "")),
            "language" to group.languageID?.let { store.language(it) },
            "relatedSource" to group.relatedSource,
            "members" to group.members.map { obj("user" to store.author(it, viewer), "role" to if (it == group.owner) "admin" else "member") },
        ),
        "needWatch" to (viewer != null && viewer !in group.members),
    )

    /** The Stream token the stand-in client connects with (any non-blank token is taken). */
    fun tokenOf(userId: String) = "chat-token-$userId"

    private fun directId(a: String, b: String) = "dm-" + listOf(a, b).sorted().joinToString("-")

    internal fun directChannel(a: String, b: String): ChannelRecord? = synchronized(ChatStore) { ChatStore.channels["messaging:" + directId(a, b)] }

    private fun createDirect(me: String, target: String): ChannelRecord =
        newChannel(directId(me, target), me, listOf(me, target), "request_channel")

    /** Marks [cid] of a direct chat as expiring (as the real backend does after some quiet days). */
    fun expire(cid: String) = setChannelType(cid, "expire_channel")

    fun setChannelType(cid: String, channelType: String) {
        ChatStore.write<Unit> { events ->
            ChatStore.channels[cid]?.let { rec ->
                rec.extraData["channelType"] = channelType; rec.updatedAt = Date()
                // Its members are told, as the client's own channel update tells them (ChannelClient.update).
                events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                    ChannelUpdatedEvent("channel.updated", rec.updatedAt, cid, rec.type, rec.id, ChatStore.channelFor(rec, viewer, 1, Int.MAX_VALUE))
                }
            }
            Result.success(Unit)
        }
    }

    private fun newChannel(
        id: String, creator: String, members: List<String>, channelType: String?,
        extra: Map<String, Any> = emptyMap(), type: String = "messaging",
    ): ChannelRecord =
        ChatStore.write { _ ->
            members.forEach { uid ->
                val account = store.users[uid]
                val user = ChatStore.users.getOrPut(uid) { User(id = uid, createdAt = Date()) }
                if (account != null) {
                    user.name = account.username
                    account.avatar?.let { user.image = it }
                }
            }
            val rec = ChatStore.channels["$type:$id"] ?: ChannelRecord(type, id, creator, Date()).also { rec ->
                channelType?.let { rec.extraData["channelType"] = it }
                rec.extraData.putAll(extra)
                members.distinct().forEach { rec.members[it] = MemberRecord(it, rec.createdAt) }
                ChatStore.channels[rec.cid] = rec
            }
            Result.success(rec)
        }.data()

    private fun chatInfo(me: String, target: String, cid: String?) = obj(
        "targetUser" to store.author(target, me),
        "chatChannelInfo" to cid?.let { obj("type" to it.substringBefore(":"), "channelID" to it.substringAfter(":")) },
        "token" to tokenOf(me),
        "banners" to emptyList<Any>(),
    )

    companion object {
        const val API_KEY = "stub-chat-key"
    }
}
