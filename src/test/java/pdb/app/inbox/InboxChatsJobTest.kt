package pdb.app.inbox

import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.lifecycleScope
import pdb.app.chat.waitUntil
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.channels.MessageRequestsViewModel
import pdb.app.common.UserContext
import pdb.app.im.api.IMAPI
import unnamed.ChannelsLoader
import unnamed.buildExpireChannelsFilter
import unnamed.buildInboxFilter

/**
 * The inbox's chat lists from the app's classes (the loaders the inbox tab builds, the message
 * requests screen's model) against the stub backend: own chats and own requests are listed, a
 * request from someone else waits under message requests, an expired chat under expired chats.
 */
@RunWith(RobolectricTestRunner::class)
class InboxChatsJobTest : InboxChatTest() {

    @Test
    fun chatsRequestsAndExpiredChatsEachGoToTheirList() {
        // alice writes to bob (her own request: listed among her chats), carol writes to alice (a
        // message request), alice's chat with dave has expired.
        runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)) }
        asUser("u3") { imApi.createChat(IMAPI.StartChatBody(session.me)) }
        val dave = runBlocking { imApi.createChat(IMAPI.StartChatBody("u4")).data }
        session.server.chat.expire("${dave.chatChannelInfo.type}:${dave.chatChannelInfo.channelID}")

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val userContext = UserContext.requireContext
        var active = emptyList<ChatListItem.ChannelItem>()
        var expired = emptyList<ChatListItem.ChannelItem>()
        ChannelsLoader(ChatClient.instance(), buildInboxFilter(session.me), userContext, { true }) { list ->
            active = list.map { ChatListItem.fromChannel(it) }
        }.apply { start(activity); queryChannels() }
        ChannelsLoader(ChatClient.instance(), buildExpireChannelsFilter(session.me), userContext, { true }) { list ->
            expired = list.map { ChatListItem.fromChannel(it, isActive = false) }
        }.apply { start(activity); queryChannels() }
        val requests = MessageRequestsViewModel()
        activity.lifecycleScope.launch { requests.loadRequest(activity).collect() }

        waitUntil("the lists") {
            active.isNotEmpty() && expired.isNotEmpty() && !requests.requests.value.data.isNullOrEmpty()
        }
        assertEquals(listOf("bob"), active.map { it.displayName })
        assertTrue(active.single().isRequest)
        assertEquals(listOf("dave"), expired.map { it.displayName })
        assertTrue(expired.single().isExpired)
        val request = requests.requests.value.data!!.single() as ChatListItem.ChannelItem
        assertEquals("carol", request.displayName)
    }
}
