package pdb.app.chat

import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import stubserver.StubStore
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.toChatUser

/**
 * Report and block from a chat (the message menu's report, confirmed, as ChatFragment calls
 * ChatViewModel.reportAndBlock): the message is reported, its sender blocked on the server, and
 * the chat is closed by the callback; a failed report stops before the block.
 */
@RunWith(RobolectricTestRunner::class)
class ChatReportBlockJobTest : ChatSessionTest() {

    /** Opens the chat with bob as ChatActivity does and returns its model and a message bob sent in it. */
    private fun openChatWithBobsMessage(): Pair<ChatViewModel, Message> {
        val imApi = LanguageConstants.retrofit().create(IMAPI::class.java)
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ChatViewModel()
        model.bindChat(activity, activity, data, false)
        waitUntil("the chat to load") { model.listUiFlow.value.loadState == LoadState.SUCCESS && model.getChatData() != null }
        return model to session.other().channel(data.channelKey).sendMessage(Message(text = "rude words")).execute().data()
    }

    @Test
    fun reportingAMessageReportsItBlocksItsSenderAndClosesTheChat() {
        val (model, sent) = openChatWithBobsMessage()

        var closed = false
        model.reportAndBlock(sent) { closed = true }

        waitUntil("the chat to close") { closed }
        assertEquals(listOf(StubStore.Report("chatMessage", sent.id, "", "")), session.server.store.reports.toList())
        assertTrue(session.server.store.blocks[session.me]!!.contains(session.bob))
    }

    @Test
    fun aFailedReportBlocksNobodyAndKeepsTheChatOpen() {
        val (model, sent) = openChatWithBobsMessage()
        session.server.failWith("^POST /api/v2/reports$", "E50000")

        var closed = false
        model.reportAndBlock(sent) { closed = true }

        waitUntil("the report") { session.server.requests.any { it.startsWith("POST /api/v2/reports") } }
        repeat(30) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertFalse(closed)
        assertTrue(session.server.requests.none { it.endsWith("/blocks") })
        assertTrue(session.server.store.blocks[session.me].isNullOrEmpty())
    }
}
