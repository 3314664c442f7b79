// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the requests of one
// channel, served from the in-memory store of ChatClient. It is not Stream's code.
package io.getstream.chat.android.client.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.ChatEventListener
import io.getstream.chat.android.client.ChatStore
import io.getstream.chat.android.client.MemberRecord
import io.getstream.chat.android.client.PendingEvent
import io.getstream.chat.android.client.ReadRecord
import io.getstream.chat.android.client.StoreCall
import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageDeletedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.ReactionDeletedEvent
import io.getstream.chat.android.client.events.ReactionNewEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.utils.Result
import io.getstream.chat.android.client.utils.observable.Disposable
import java.util.Date

class ChannelClient internal constructor(
    val channelType: String,
    val channelId: String,
    private val client: ChatClient,
) {
    val cid: String = "$channelType:$channelId"

    /** Sends as the current user; a message that fails stays in the channel state as failed until resent with the same id. */
    fun sendMessage(message: Message): Call<Message> = client.sendMessage(channelType, channelId, message)

    /** Only the author may edit; text, attachments and extra data are replaced. */
    fun updateMessage(message: Message): Call<Message> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val index = rec.messages.indexOfFirst { it.id == message.id }
            val old = rec.messages.getOrNull(index)
            when {
                old == null -> Result.error("No message ${message.id} in $cid")
                old.user.id != me -> Result.error("$me may not edit ${message.id}")
                else -> {
                    val now = Date()
                    // Only text, attachments and extra data are taken from [message], and its
                    // other fields are ignored in this stub, whereas the library sends the whole
                    // message to the server.
                    val updated = old.copy(
                        text = message.text,
                        attachments = message.attachments.toMutableList(),
                        extraData = LinkedHashMap(message.extraData),
                        updatedAt = now,
                    )
                    rec.messages[index] = updated
                    events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                        MessageUpdatedEvent("message.updated", now, ChatStore.userOf(me), cid, channelType, channelId, ChatStore.messageFor(rec, updated, viewer))
                    }
                    Result.success(ChatStore.messageFor(rec, updated, me))
                }
            }
        }
    }

    /** Only the author may delete; a soft delete (recall) keeps the message as type "deleted" without content. */
    fun deleteMessage(messageId: String, hard: Boolean = false): Call<Message> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val index = rec.messages.indexOfFirst { it.id == messageId }
            val old = rec.messages.getOrNull(index)
            when {
                old == null -> Result.error("No message $messageId in $cid")
                old.user.id != me -> Result.error("$me may not delete $messageId")
                else -> {
                    val now = Date()
                    val deleted = old.copy(type = "deleted", text = "", attachments = mutableListOf(), deletedAt = now, updatedAt = now)
                    if (hard) {
                        rec.messages.removeAt(index)
                        rec.reactions.remove(messageId)
                    } else {
                        rec.messages[index] = deleted
                    }
                    events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                        MessageDeletedEvent("message.deleted", now, ChatStore.userOf(me), cid, channelType, channelId, ChatStore.messageFor(rec, deleted, viewer), hard)
                    }
                    Result.success(ChatStore.messageFor(rec, deleted, me))
                }
            }
        }
    }

    /** Replaces the user's reaction of the same type; enforceUnique also drops the user's other reactions on the message. */
    fun sendReaction(reaction: Reaction, enforceUnique: Boolean = false): Call<Reaction> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val message = rec.messages.find { it.id == reaction.messageId }
            if (message == null) {
                Result.error("No message ${reaction.messageId} in $cid")
            } else {
                val now = Date()
                val saved = reaction.copy(userId = me, user = null, createdAt = now, extraData = LinkedHashMap(reaction.extraData))
                val list = rec.reactions.getOrPut(message.id) { ArrayList() }
                list.removeAll { it.userId == me && (enforceUnique || it.type == reaction.type) }
                list += saved
                events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                    ReactionNewEvent("reaction.new", now, ChatStore.userOf(me), cid, channelType, channelId, ChatStore.messageFor(rec, message, viewer), ChatStore.reactionFor(saved))
                }
                Result.success(ChatStore.reactionFor(saved))
            }
        }
    }

    fun deleteReaction(messageId: String, reactionType: String): Call<Message> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val message = rec.messages.find { it.id == messageId }
            val removed = rec.reactions[messageId]?.firstOrNull { it.userId == me && it.type == reactionType }
            if (message == null || removed == null) {
                Result.error("No $reactionType reaction of $me on $messageId")
            } else {
                val now = Date()
                rec.reactions[messageId]?.remove(removed)
                events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                    ReactionDeletedEvent("reaction.deleted", now, ChatStore.userOf(me), cid, channelType, channelId, ChatStore.messageFor(rec, message, viewer), ChatStore.reactionFor(removed))
                }
                Result.success(ChatStore.messageFor(rec, message, me))
            }
        }
    }

    /** The current user is typing until stopTyping or until a message is sent. */
    fun keystroke(): Call<ChatEvent> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val event = TypingStartEvent("typing.start", Date(), ChatStore.userOf(me), cid, channelType, channelId)
            if (rec.typing.add(me)) events += PendingEvent(rec.members.keys - me) { event }
            Result.success(event)
        }
    }

    fun stopTyping(): Call<ChatEvent> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val event = TypingStopEvent("typing.stop", Date(), ChatStore.userOf(me), cid, channelType, channelId)
            if (rec.typing.remove(me)) events += PendingEvent(rec.members.keys - me) { event }
            Result.success(event)
        }
    }

    /** Sets the user's read time to now and the user's unread count to 0. */
    fun markRead(): Call<Unit> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val now = Date()
            rec.reads[me] = ReadRecord(now, 0)
            events += PendingEvent(rec.members.keys.toSet()) {
                MessageReadEvent("message.read", now, ChatStore.userOf(me), cid, channelType, channelId)
            }
            Result.success(Unit)
        }
    }

    fun hide(clearHistory: Boolean = false): Call<Unit> = client.hideChannel(channelType, channelId, clearHistory)

    fun addMembers(memberIds: List<String>): Call<Channel> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val now = Date()
            memberIds.distinct().filter { it !in rec.members }.forEach {
                rec.members[it] = MemberRecord(it, now)
                events += client.memberAdded(rec, me, it)
            }
            Result.success(ChatStore.channelFor(rec, me, Int.MAX_VALUE, Int.MAX_VALUE))
        }
    }

    fun removeMembers(memberIds: List<String>): Call<Channel> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val now = Date()
            memberIds.distinct().filter { it in rec.members }.forEach { removed ->
                val member = ChatStore.membersOf(rec).first { it.userId == removed }
                events += PendingEvent(rec.members.keys.toSet()) {
                    MemberRemovedEvent("member.removed", now, member.user, cid, channelType, channelId, member)
                }
                rec.members.remove(removed)
                rec.reads.remove(removed)
                rec.typing.remove(removed)
            }
            Result.success(ChatStore.channelFor(rec, me, Int.MAX_VALUE, Int.MAX_VALUE))
        }
    }

    /** Merges [extraData] into the channel's extra data. */
    fun update(extraData: Map<String, Any>): Call<Channel> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val now = Date()
            rec.extraData.putAll(extraData)
            rec.updatedAt = now
            events += PendingEvent(rec.members.keys.toSet()) { viewer ->
                ChannelUpdatedEvent("channel.updated", now, cid, channelType, channelId, ChatStore.channelFor(rec, viewer, 1, Int.MAX_VALUE))
            }
            Result.success(ChatStore.channelFor(rec, me, Int.MAX_VALUE, Int.MAX_VALUE))
        }
    }

    fun delete(): Call<Channel> = StoreCall {
        client.channelWrite(cid) { rec, me, events ->
            val now = Date()
            val snapshot = ChatStore.channelFor(rec, me, 0, Int.MAX_VALUE)
            events += PendingEvent(rec.members.keys.toSet()) {
                ChannelDeletedEvent("channel.deleted", now, cid, channelType, channelId, snapshot, ChatStore.userOf(me))
            }
            ChatStore.channels.remove(cid)
            Result.success(snapshot)
        }
    }

    /** Events of this channel of the given types, on the main thread, until [lifecycleOwner] is destroyed. */
    fun subscribeFor(
        lifecycleOwner: LifecycleOwner,
        vararg eventTypes: Class<out ChatEvent>,
        listener: ChatEventListener<ChatEvent>,
    ): Disposable {
        val disposable = client.subscribe(eventTypes.toList(), cid, listener)
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            disposable.dispose()
        } else {
            lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
        return disposable
    }
}
