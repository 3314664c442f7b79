// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the process-wide
// in-memory "server" every ChatClient of the process reads and writes. It is not Stream's code.
package io.getstream.chat.android.client

import android.os.Handler
import android.os.Looper
import io.getstream.chat.android.client.api.models.FilterObject
import io.getstream.chat.android.client.api.models.querysort.QuerySorter
import io.getstream.chat.android.client.api.models.querysort.comparator
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.errors.ChatError
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.ChannelMute
import io.getstream.chat.android.client.models.ChannelUserRead
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.client.utils.Result
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

internal class MemberRecord(val userId: String, val createdAt: Date, var banned: Boolean = false)

internal class ReadRecord(var lastRead: Date?, var unread: Int)

internal class ChannelRecord(val type: String, val id: String, val createdById: String, val createdAt: Date) {
    val cid = "$type:$id"
    val extraData = LinkedHashMap<String, Any>()
    var updatedAt: Date = createdAt
    var frozen = false
    var lastMessageAt: Date? = null
    val members = LinkedHashMap<String, MemberRecord>()

    /** Oldest first; each keeps only the id of its user. */
    val messages = ArrayList<Message>()

    /** Reactions by message id, oldest first. */
    val reactions = HashMap<String, MutableList<Reaction>>()
    val reads = HashMap<String, ReadRecord>()
    val hiddenFor = HashSet<String>()

    /** Per user: messages up to this time were cleared by hiding with clearHistory. */
    val clearedBefore = HashMap<String, Date>()
    val typing = LinkedHashSet<String>()
}

internal class ChannelMuteRecord(val createdAt: Date, val expires: Date?)

/** One event for the users in [recipients], built for each recipient. */
internal class PendingEvent(val recipients: Set<String>, val build: (viewer: String) -> ChatEvent)

internal object ChatStore {
    val users = HashMap<String, User>()
    val channels = LinkedHashMap<String, ChannelRecord>()
    val channelMutes = HashMap<String, MutableMap<String, ChannelMuteRecord>>()

    /** The connected clients. */
    val clients = CopyOnWriteArrayList<ChatClient>()

    /** Runs a change, refreshes the state of every connected client and sends the events. */
    fun <T : Any> write(action: (events: MutableList<PendingEvent>) -> Result<T>): Result<T> {
        val deliveries = ArrayList<Pair<ChatClient, ChatEvent>>()
        val result = synchronized(this) {
            val events = ArrayList<PendingEvent>()
            val result = action(events)
            clients.forEach { it.refresh() }
            for (event in events) {
                for (client in clients) {
                    val viewer = client.userId ?: continue
                    if (viewer in event.recipients) deliveries += client to event.build(viewer)
                }
            }
            result
        }
        deliveries.forEach { (client, event) -> client.deliver(event) }
        return result
    }

    fun <T : Any> read(action: () -> Result<T>): Result<T> = synchronized(this) { action() }

    fun userOf(id: String): User =
        users[id]?.let { it.copy(extraData = LinkedHashMap(it.extraData), channelMutes = emptyList()) } ?: User(id = id)

    fun isMuted(userId: String, cid: String): Boolean {
        val mute = channelMutes[userId]?.get(cid) ?: return false
        return mute.expires == null || mute.expires.after(Date())
    }

    fun mutesOf(userId: String): List<ChannelMute> {
        val me = userOf(userId)
        return channelMutes[userId].orEmpty().filter { (cid, _) -> isMuted(userId, cid) }
            .mapNotNull { (cid, mute) ->
                channels[cid]?.let { ChannelMute(me, channelFor(it, userId, 0, 0), mute.createdAt, mute.createdAt, mute.expires) }
            }
    }

    fun visibleMessages(rec: ChannelRecord, viewer: String): List<Message> {
        val cleared = rec.clearedBefore[viewer] ?: return rec.messages
        return rec.messages.filter { it.createdAt?.after(cleared) == true }
    }

    fun reactionFor(reaction: Reaction): Reaction =
        reaction.copy(user = userOf(reaction.userId), extraData = LinkedHashMap(reaction.extraData))

    /** A copy of a stored message as [viewer] sees it, with its reactions and the message it replies to. */
    fun messageFor(rec: ChannelRecord, message: Message, viewer: String, withReply: Boolean = true): Message {
        val reactions = rec.reactions[message.id].orEmpty()
        return message.copy(
            user = userOf(message.user.id),
            attachments = message.attachments.map { it.copy(extraData = LinkedHashMap(it.extraData)) }.toMutableList(),
            extraData = LinkedHashMap(message.extraData),
            reactionCounts = reactions.groupingBy { it.type }.eachCount().toMutableMap(),
            latestReactions = reactions.map { reactionFor(it) }.toMutableList(),
            ownReactions = reactions.filter { it.userId == viewer }.map { reactionFor(it) }.toMutableList(),
            replyTo = if (withReply) {
                message.replyMessageId?.let { id -> rec.messages.find { it.id == id } }?.let { messageFor(rec, it, viewer, false) }
            } else {
                null
            },
        )
    }

    fun membersOf(rec: ChannelRecord): List<Member> =
        rec.members.values.map { Member(userOf(it.userId), it.createdAt, it.banned) }

    fun readsOf(rec: ChannelRecord): List<ChannelUserRead> = rec.members.keys.map {
        val read = rec.reads[it]
        ChannelUserRead(userOf(it), read?.lastRead, read?.unread ?: 0)
    }

    fun channelFor(rec: ChannelRecord, viewer: String, messageLimit: Int, memberLimit: Int): Channel = Channel(
        cid = rec.cid,
        id = rec.id,
        type = rec.type,
        name = rec.extraData["name"] as? String ?: "",
        image = rec.extraData["image"] as? String ?: "",
        createdAt = rec.createdAt,
        lastMessageAt = rec.lastMessageAt,
        messages = visibleMessages(rec, viewer).takeLast(messageLimit.coerceAtLeast(0)).map { messageFor(rec, it, viewer) },
        members = membersOf(rec).take(memberLimit.coerceAtLeast(0)),
        createdBy = userOf(rec.createdById),
        unreadCount = rec.reads[viewer]?.unread ?: if (viewer in rec.members) 0 else null,
        hidden = viewer in rec.hiddenFor,
        extraData = LinkedHashMap(rec.extraData),
    )

    /** The value of a named channel field for filters and sorting, as [viewer] sees it. */
    fun channelField(rec: ChannelRecord, viewer: String, name: String): Any? = when (name) {
        "type" -> rec.type
        "id" -> rec.id
        "cid" -> rec.cid
        "created_by_id" -> rec.createdById
        "members" -> rec.members.keys.toList()
        "member.user.name", "member.name" -> rec.members.keys.map { userOf(it).name }
        "frozen" -> rec.frozen
        "hidden" -> viewer in rec.hiddenFor
        "muted" -> isMuted(viewer, rec.cid)
        "unread_count" -> rec.reads[viewer]?.unread ?: 0
        "created_at" -> rec.createdAt
        "updated_at" -> rec.updatedAt
        "last_message_at" -> rec.lastMessageAt
        "last_updated" -> rec.lastMessageAt?.takeIf { it.after(rec.createdAt) } ?: rec.createdAt
        else -> rec.extraData[name]
    }

    fun messageField(message: Message, name: String): Any? = when (name) {
        "id" -> message.id
        "cid" -> message.cid
        "text" -> message.text
        "type" -> message.type
        "user_id", "user.id" -> message.user.id
        "created_at" -> message.createdAt
        "updated_at" -> message.updatedAt
        else -> message.extraData[name]
    }

    /** Channels matching [filter] in [sort] order; hidden ones only when the filter asks about "hidden". */
    fun queryChannels(viewer: String, filter: FilterObject, sort: QuerySorter<Channel>?): List<ChannelRecord> {
        val withHidden = "hidden" in filter.fields
        return channels.values
            .filter { (withHidden || viewer !in it.hiddenFor) && filter.matches { name -> channelField(it, viewer, name) } }
            .sortedWith(
                sort.comparator<ChannelRecord>(listOf("last_updated" to false)) { rec, name -> channelField(rec, viewer, name) }
            )
    }

    /** Posts to the main thread, or runs at once on it. */
    fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }
}

/** A call answered from the in-memory store. */
internal class StoreCall<T : Any>(private val work: () -> Result<T>) : Call<T> {
    @Volatile
    private var cancelled = false

    override fun execute(): Result<T> = try {
        work()
    } catch (e: Exception) {
        Result.error(ChatError(e.message, e))
    }

    override fun enqueue(callback: Call.Callback<T>) {
        // Unlike the library's enqueue, which returns at once and runs the request in the
        // background, this stub runs the work on the calling thread before it returns; called from
        // the main thread, the callback also runs before enqueue returns.
        val result = execute()
        ChatStore.onMain { if (!cancelled) callback.onResult(result) }
    }

    override suspend fun await(): Result<T> = execute()

    override fun cancel() {
        // Only keeps a result that is not yet posted from reaching its callback; the work has
        // already run in enqueue by then, whereas the library's cancel can also stop a request
        // still in flight.
        cancelled = true
    }
}
