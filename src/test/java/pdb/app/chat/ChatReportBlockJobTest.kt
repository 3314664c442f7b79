package pdb.app.chat

import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.models.Message
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.IMAPI
import stubserver.StubStore
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.toChatUser

/**
 * Report and block from a chat (the message menu's report, confirmed, as ChatFragment calls
 * ChatViewModel.reportAndBlock): the message is reported, its sender blocked on the server, and
 * the chat is closed by the callback.
 */
@RunWith(RobolectricTestRunner::class)
class ChatReportBlockJobTest {

    private lateinit var session: ChatStubSession

    @Before
    fun setUp() {
        session = ChatStubSession()
    }

    @After
    fun tearDown() = session.close()

    @Test
    fun reportingAMessageReportsItBlocksItsSenderAndClosesTheChat() {
        val imApi = LanguageConstants.retrofit().create(IMAPI::class.java)
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ChatViewModel()
        model.bindChat(activity, activity, data, false)
        waitUntil("the chat to load") { model.listUiFlow.value.loadState == LoadState.SUCCESS && model.getChatData() != null }
        val sent = session.other().channel(data.channelKey).sendMessage(Message(text = "rude words")).execute().data()

        var closed = false
        model.reportAndBlock(sent) { closed = true }

        waitUntil("the chat to close") { closed }
        assertEquals(listOf(StubStore.Report("chatMessage", sent.id, "", "")), session.server.store.reports.toList())
        assertTrue(session.server.store.blocks[session.me]!!.contains(session.bob))
    }
}
