// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): the chat models,
// with the fields the app reads and writes. Written from the app's callers; it is not Stream's code.
package io.getstream.chat.android.client.models

import io.getstream.chat.android.client.utils.SyncStatus
import java.io.File
import java.util.Date

/**
 * This stub's User lacks fields that the library's User has, such as online, invisible, mutes,
 * totalUnreadCount and unreadChannels.
 */
data class User(
    var id: String = "",
    var role: String = "",
    var name: String = "",
    var image: String = "",
    var banned: Boolean = false,
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var lastActive: Date? = null,
    var channelMutes: List<ChannelMute> = emptyList(),
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)

/**
 * The library's Channel also has fields that this stub lacks, such as memberCount, frozen and
 * config.
 */
data class Channel(
    var cid: String = "",
    var id: String = "",
    var type: String = "",
    var name: String = "",
    var image: String = "",
    var createdAt: Date? = null,
    var lastMessageAt: Date? = null,
    var messages: List<Message> = emptyList(),
    var members: List<Member> = emptyList(),
    var createdBy: User = User(),
    var unreadCount: Int? = null,
    var hidden: Boolean? = null,
    var extraData: Map<String, Any> = mapOf(),
) {
    /** The last message time, or the creation time for a channel without messages. */
    val lastUpdated: Date?
        get() = lastMessageAt?.takeIf { createdAt == null || it.after(createdAt) } ?: createdAt
}

/**
 * The library's Member also has role and updatedAt, which this stub lacks.
 */
data class Member(
    var user: User,
    var createdAt: Date? = null,
    var banned: Boolean = false,
) {
    val userId: String get() = user.id
}

/**
 * The library's Message also has parentId, replyCount, mentionedUsers and pinned, which this stub
 * lacks.
 */
data class Message(
    var id: String = "",
    var cid: String = "",
    var text: String = "",
    var attachments: MutableList<Attachment> = mutableListOf(),
    var reactionCounts: MutableMap<String, Int> = mutableMapOf(),
    var syncStatus: SyncStatus = SyncStatus.COMPLETED,
    var syncDescription: MessageSyncDescription? = null,
    /** "regular", "system", or "deleted" once recalled. */
    var type: String = "",
    var latestReactions: MutableList<Reaction> = mutableListOf(),
    var ownReactions: MutableList<Reaction> = mutableListOf(),
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var deletedAt: Date? = null,
    var updatedLocallyAt: Date? = null,
    var createdLocallyAt: Date? = null,
    var user: User = User(),
    var extraData: MutableMap<String, Any> = mutableMapOf(),
    var shadowed: Boolean = false,
    var replyTo: Message? = null,
    var replyMessageId: String? = null,
)

/** Why a message could not be sent. */
data class MessageSyncDescription(val content: String)

data class Attachment(
    var authorName: String? = null,
    var titleLink: String? = null,
    var thumbUrl: String? = null,
    var imageUrl: String? = null,
    var assetUrl: String? = null,
    var ogUrl: String? = null,
    var mimeType: String? = null,
    var fileSize: Int = 0,
    var title: String? = null,
    var text: String? = null,
    var type: String? = null,
    var url: String? = null,
    var name: String? = null,
    var fallback: String? = null,
    var originalHeight: Int? = null,
    var originalWidth: Int? = null,
    /** A local file to upload when the message is sent; the sent copy carries its URI instead. */
    var upload: File? = null,
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)

data class Reaction(
    var messageId: String = "",
    var type: String = "",
    var score: Int = 0,
    var user: User? = null,
    var userId: String = "",
    var createdAt: Date? = null,
    var extraData: MutableMap<String, Any> = mutableMapOf(),
)

data class Mute(
    var user: User,
    var target: User,
    var createdAt: Date,
    var updatedAt: Date,
    var expires: Date?,
)

data class ChannelMute(
    val user: User,
    val channel: Channel,
    val createdAt: Date,
    val updatedAt: Date,
    val expires: Date?,
)

data class ChannelUserRead(
    val user: User,
    val lastRead: Date?,
    val unreadMessages: Int = 0,
)

data class TypingEvent(val channelId: String, val users: List<User>)

data class UploadedFile @JvmOverloads constructor(
    val file: String,
    val thumbUrl: String? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

data class UploadedImage @JvmOverloads constructor(
    val file: String,
    val thumbUrl: String? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

data class Command(
    val name: String,
    val description: String,
    val args: String,
    val set: String,
)

data class SearchMessagesResult(val messages: List<Message> = emptyList())

data class ConnectionData(val user: User, val connectionId: String)

enum class InitializationState { NOT_INITIALIZED, INITIALIZING, COMPLETE }

enum class ConnectionState { CONNECTED, CONNECTING, OFFLINE }
