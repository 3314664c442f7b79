@file:JvmName("ChatChannelUtilsExt")

package unnamed

import io.getstream.chat.android.client.api.models.FilterObject
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.User
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import pdb.app.common.UserContext

// Kotlin callers use the channel helpers of ChatChannelUtilsKt (Java statics) as extensions; these
// forward to them. The flags below it are channel extra data the helpers don't read.

fun Channel.isRequestChannel(): Boolean = ChatChannelUtilsKt.isRequestChannel(this)

fun Channel.isExpireChannel(): Boolean = ChatChannelUtilsKt.isExpireChannel(this)

fun Channel.isFriendChannel(): Boolean = ChatChannelUtilsKt.isFriendChannel(this)

fun Channel.isFromBubble(): Boolean = ChatChannelUtilsKt.isFromBubble(this)

fun Channel.isHidden(): Boolean = ChatChannelUtilsKt.isHidden(this)

fun Channel.isLivestreamWithGroup(): Boolean = ChatChannelUtilsKt.isLivestreamWithGroup(this)

fun Channel.isInstantChat(): Boolean = ChatChannelUtilsKt.isInstantChat(this)

fun Channel.isMuted(): Boolean = ChatChannelUtilsKt.isMuted(this)

fun Channel.isBanned(): Boolean = ChatChannelUtilsKt.isBanned(this)

fun Channel.getOtherUser(): User? = ChatChannelUtilsKt.getOtherUser(this)

val Channel.connectedThrough: String? get() = ChatChannelUtilsKt.getConnectedThrough(this)

val Channel.groupChatId: String? get() = ChatChannelUtilsKt.getGroupChatId(this)

fun ChannelState.isRequestChannelState(): Boolean = ChatChannelUtilsKt.isRequestChannelState(this)

fun ChannelState.getGroupChatIdState(): String? = ChatChannelUtilsKt.getGroupChatIdState(this)

fun buildInboxFilter(uid: String): FilterObject = ChatChannelUtilsKt.buildInboxFilter(uid)

fun buildSearchFilter(name: String, uid: String): FilterObject = ChatChannelUtilsKt.buildSearchFilter(name, uid)

fun buildRequestsFilter(uid: String): FilterObject = ChatChannelUtilsKt.buildRequestsFilter(uid)

fun buildExpireChannelsFilter(uid: String): FilterObject = ChatChannelUtilsKt.buildExpireChannelsFilter(uid)

/** Sends [message] and waits for the stored message; a refused send throws (its cause is logged). */
suspend fun ChannelClient.sendMessageAwait(message: Message): Message = sendMessage(message).awaitOrThrow()

/** Sends [text] as a new message of this channel, replying to [quotedMessageId] when given. */
suspend fun ChannelClient.sendTextMessageAwait(text: String, quotedMessageId: String? = null): Message =
    sendMessageAwait(Message(cid = cid, text = text, replyMessageId = quotedMessageId))

/** Hides the channel for the current user (and clears its history when asked); true when done. */
suspend fun ChannelClient.setChannelHidden(clearHistory: Boolean = false): Boolean {
    hide(clearHistory).awaitOrThrow()
    return true
}

private suspend fun <T : Any> io.getstream.chat.android.client.call.Call<T>.awaitOrThrow(): T =
    kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        enqueue { result ->
            if (result.isSuccess) {
                continuation.resumeWith(kotlin.Result.success(result.data()))
            } else {
                val error = result.error()
                error.cause?.let { ErrorHandler.logError(it) }
                continuation.resumeWith(kotlin.Result.failure(error.cause ?: IllegalStateException(error.message)))
            }
        }
    }

/** A group chat lives in a livestream channel tied to a group. */
fun Channel.isGroupChannel(): Boolean = isLivestreamWithGroup()

/** The group's owner can stop members from writing. */
fun Channel.isGroupChatDisabled(): Boolean = extraData["groupChatDisabled"] == true

/** A friend chat is open unless the server closed it. */
fun Channel.isFriendChatEnabled(): Boolean = extraData["chatDisabled"] != true

fun Channel.needsRetrieveInvite(): Boolean = extraData["retrieveInvite"] == true

fun Channel.isRecordingLocked(): Boolean = extraData["recordingLock"] == true

fun Channel.isRelationshipLocked(): Boolean = extraData["relationshipLock"] == true

/** A request the other side sent through a wingman (a matchmaking helper). */
fun Channel.isWingman(): Boolean = extraData["wingman"] == true

/** No one but the current user has written in the channel yet. */
fun ChannelState.isUnanswered(): Boolean = messages.value.all { UserContext.isCurrentUser(it.user.id) }

object ChannelUtils {
    /** Null for a channel without messages. */
    @JvmStatic
    fun getLastMessageId(channel: Channel): String? = channel.messages.lastOrNull()?.id
}
