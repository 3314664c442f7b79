/*
 * Builds Channel and ChatIntentData values in memory and checks the rules ChatListItem,
 * ChannelChanges, getExpiryTime and resolveProviderChatType apply to them, with no server or chat
 * client. One helper builds every channel, so each assertion isolates one rule: row kind, preview
 * text, expiry time, the local mute override, change merging, or which chat kind an intent
 * resolves to.
 */
package pdb.app.chat

import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.chat.channels.ChannelChanges
import pdb.app.chat.channels.ChatListItem
import pdb.app.im.api.ChatIntentData
import unnamed.ChatChannelUtilsKt
import unnamed.ChatType
import java.util.Date

/** The rules of chat rows and chat kinds the inbox and the chat screen show. */
@RunWith(RobolectricTestRunner::class)
class ChatListRulesTest {

    /**
     * Every channel shares cid messaging:c1; only the channelType entry in extraData, the messages
     * and lastMessageAt differ, and the rules below read just these.
     */
    private fun channel(channelType: String, vararg messages: Message, lastMessageAt: Date? = null) = Channel(
        cid = "messaging:c1", id = "c1", type = "messaging",
        messages = messages.toList(), lastMessageAt = lastMessageAt,
        extraData = mutableMapOf("channelType" to channelType),
    )

    @Test
    fun aRowTellsRequestsAndExpiredChatsApart() {
        assertTrue(ChatListItem.fromChannel(channel("request_channel")).isRequest)
        assertFalse(ChatListItem.fromChannel(channel("friend_channel")).isRequest)
        // An expiring chat is expired only in the expired list (not active).
        assertFalse(ChatListItem.fromChannel(channel("expire_channel")).isExpired)
        // The same expire_channel counts as expired only when built with isActive = false, and a
        // friend_channel is not expired even then, so expiry depends on both the kind and the
        // list.
        assertTrue(ChatListItem.fromChannel(channel("expire_channel"), isActive = false).isExpired)
        assertFalse(ChatListItem.fromChannel(channel("friend_channel"), isActive = false).isExpired)
    }

    @Test
    fun aRowPreviewsTheLastMessageByItsKind() {
        // A text message previews as its text; attachment-only messages go through previewOf
        // directly and preview as a bracketed label for their attachment type.
        assertEquals("hi", ChatListItem.fromChannel(channel("friend_channel", Message(text = "hi"))).lastMessagePreview)
        val image = Message(attachments = mutableListOf(Attachment(type = "image")))
        assertEquals("[Image]", ChatListItem.previewOf(image))
        val audio = Message(attachments = mutableListOf(Attachment(type = "audio")))
        assertEquals("[Audio]", ChatListItem.previewOf(audio))
    }

    @Test
    fun anExpiringChatClosesItsPeriodAfterTheLastMessage() {
        val last = Date(1_000_000L)
        // Expiry counts from lastMessageAt: 1,000,000 ms plus 14 days of 86,400,000 ms gives
        // 1,000,000 + 1,209,600,000 = 1,210,600,000 ms.
        val expiry = ChatChannelUtilsKt.getExpiryTime(channel("expire_channel", lastMessageAt = last), 14)
        assertEquals(1_000_000L + 14 * 86_400_000L, expiry)
    }

    @Test
    fun aMutedRowCanBeFlippedLocallyBeforeTheServerAnswers() {
        val row = ChatListItem.fromChannel(channel("friend_channel"), isMuted = false)
        assertFalse(row.isMuted)
        // localIsMute overrides the isMuted the row was built with, so it shows muted at once.
        row.localIsMute = true
        assertTrue(row.isMuted)
    }

    @Test
    fun rowChangesMergeByPart() {
        // merge keeps a flag set if either side has it: name from one side and unread from the
        // other both end up true, avatar stays false, and none() reports no changes.
        val merged = ChannelChanges.none().copy(isNameChanged = true).merge(ChannelChanges.none().copy(isUnreadChanged = true))
        assertTrue(merged.isNameChanged && merged.isUnreadChanged && merged.hasChanges)
        assertFalse(merged.isAvatarChanged)
        assertFalse(ChannelChanges.none().hasChanges)
    }

    @Test
    fun theChatKindComesFromTheIntentGroupFirstThenRequestThenExpired() {
        fun data(groupID: String? = null, request: Boolean = false, expired: Boolean = false, type: ChatType? = null) =
            ChatIntentData(null, "messaging", "c1", null, isFromRequest = request, isExpired = expired, providerChatType = type, groupID = groupID)
        assertEquals(ChatType.GROUP, data(groupID = "g1", request = true).resolveProviderChatType())
        // A request wins over expired when both are set, and with no flag at all the kind falls
        // back to FRIEND.
        assertEquals(ChatType.REQUEST, data(request = true, expired = true).resolveProviderChatType())
        assertEquals(ChatType.EXPIRED, data(expired = true).resolveProviderChatType())
        assertEquals(ChatType.FRIEND, data().resolveProviderChatType())
        // An explicit providerChatType is returned even when a groupID is also set.
        assertEquals(ChatType.INSTANT, data(groupID = "g1", type = ChatType.INSTANT).resolveProviderChatType())
        assertEquals("messaging:c1", data().channelKey)
    }
}
