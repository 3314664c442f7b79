// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the events the
// in-memory client sends to subscribers when the shared store changes.
package io.getstream.chat.android.client.events

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import io.getstream.chat.android.client.models.User
import java.util.Date

/**
 * This stub declares ChatEvent abstract, so code outside it may subclass it; the library's
 * ChatEvent is sealed, so a when over its subtypes can be exhaustive.
 */
abstract class ChatEvent {
    abstract val type: String
    abstract val createdAt: Date
}

/** An event of one channel. */
abstract class CidEvent : ChatEvent() {
    abstract val cid: String
    abstract val channelType: String
    abstract val channelId: String
}

/**
 * Unlike the library's NewMessageEvent, this stub carries no watcherCount, totalUnreadCount or
 * unreadChannels.
 */
data class NewMessageEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
) : CidEvent()

data class MessageUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
) : CidEvent()

data class MessageDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
    val hardDelete: Boolean,
) : CidEvent()

data class ReactionNewEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
    val reaction: Reaction,
) : CidEvent()

data class ReactionDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
    val reaction: Reaction,
) : CidEvent()

data class MessageReadEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class TypingStartEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class TypingStopEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class ChannelUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val channel: Channel,
) : CidEvent()

data class ChannelDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val channel: Channel,
    val user: User?,
) : CidEvent()

data class MemberAddedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val member: Member,
) : CidEvent()

data class MemberRemovedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val member: Member,
) : CidEvent()
