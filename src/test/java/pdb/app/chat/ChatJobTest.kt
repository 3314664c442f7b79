package pdb.app.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.models.Filters
import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.models.Reaction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pdb.app.base.wigets.BadgeView
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.common.billing.UsernameView
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.im.api.IMAPI
import unnamed.ChatChannelUtilsKt
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.MessageListItem
import unnamed.toChatUser

/**
 * A chat from the app's side (ChatViewModel, the chat screen's model, bound as ChatActivity binds
 * it) against the stub backend and the in-memory chat: the other user (bob) reads what it sends on
 * his own client. A request bob sends is opened on the chat screen (ChatActivity) and accepted there.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest : ChatSessionTest() {

    private val imApi get() = LanguageConstants.retrofit().create(IMAPI::class.java)

    /** Opens the chat with bob as ChatActivity does: the intent data from /chats/create, bound to the model. */
    private fun openChatWithBob(): Pair<ChatViewModel, String> {
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.bob)).data }
        val data = ChatIntentData(info.targetUser.toChatUser(), info.chatChannelInfo.type, info.chatChannelInfo.channelID, info.token)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ChatViewModel()
        model.bindChat(activity, activity, data, false)
        waitUntil("the chat to load") { model.listUiFlow.value.loadState == LoadState.SUCCESS && model.getChatData() != null }
        return model to data.channelKey
    }

    private fun messagesOf(client: ChatClient, cid: String): List<Message> =
        client.queryChannels(QueryChannelsRequest(Filters.eq("cid", cid), limit = 1, messageLimit = 50))
            .execute().data().single().messages

    @Test
    fun sendsATextReactsRepliesAndRecalls() {
        val (model, cid) = openChatWithBob()
        val bob = session.other()

        model.sendText("hello bob")
        waitUntil("bob to get the text") { messagesOf(bob, cid).any { it.text == "hello bob" } }
        val sent = messagesOf(bob, cid).first { it.text == "hello bob" }

        model.updateReaction(Reaction(messageId = sent.id, type = "like"), remove = false)
        waitUntil("the reaction") { messagesOf(bob, cid).first { it.id == sent.id }.latestReactions.any { it.type == "like" } }

        model.sendText("a reply", sent)
        waitUntil("the reply") { messagesOf(bob, cid).any { it.text == "a reply" && it.replyMessageId == sent.id } }

        model.recallMessage(sent)
        waitUntil("the recall") { messagesOf(bob, cid).none { it.id == sent.id && it.deletedAt == null } }
    }

    @Test
    fun aRequestChatStopsAtItsMessageLimitUntilAnswered() {
        val (model, cid) = openChatWithBob()
        val bob = session.other()
        repeat(3) { i ->
            model.sendText("hi $i")
            waitUntil("message $i") { messagesOf(bob, cid).size == i + 1 }
        }

        model.sendText("one more")
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        assertEquals(ChatJobs.messageLimit().toInt(), messagesOf(bob, cid).size)
        assertTrue(messagesOf(bob, cid).none { it.text == "one more" })
    }

    @Test
    fun aFriendChatIsNoLongerEmptyOnceAliceAnswers() {
        val (model, cid) = openChatWithBob()
        session.other().channel(cid).sendMessage(Message(text = "hi alice")).execute()
        waitUntil("bob's message") { model.usersFlow.value.any { (it as? MessageListItem.MessageItem)?.message?.text == "hi alice" } }
        assertTrue(model.listUiFlow.value.isFriendEmpty)

        model.sendText("hello bob")
        waitUntil("the chat no longer empty") { !model.listUiFlow.value.isFriendEmpty }
    }

    /** bob starts a chat with alice and writes; the intent data her requests open it with. */
    private fun requestFromBob(): ChatIntentData {
        val bobToken = session.server.store.issueTokens(session.bob).get("accessToken").asString
        LanguageConstants.updateToken(bobToken)
        val info = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.me)).data }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)
        val data = ChatIntentData(ChatUser(session.bob, null, 0, "bob"), info.chatChannelInfo.type, info.chatChannelInfo.channelID, null, isFromRequest = true)
        session.other().channel(data.channelKey).sendMessage(Message(text = "hi alice")).execute()
        return data
    }

    private fun chatScreen(data: ChatIntentData) = Robolectric.buildActivity(
        ChatActivity::class.java,
        Intent().setClassName(RuntimeEnvironment.getApplication(), "pdb.app.chat.ChatActivity").putExtra("chatTargetInfo", data),
    ).setup()

    @Test
    fun theInvitedUserAcceptsTheRequestFromTheChat() {
        // bob starts the chat and writes; alice (the app) opens it as her requests open it and
        // accepts it from the chat's banner.
        val data = requestFromBob()
        val bob = session.other()
        // carol has another chat with alice.
        session.server.store.account("u3", "carol", "carol@example.com")
        LanguageConstants.updateToken(session.server.store.issueTokens("u3").get("accessToken").asString)
        val carolChat = runBlocking { imApi.createChat(IMAPI.StartChatBody(session.me)).data.chatChannelInfo }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)
        val screen = chatScreen(data)
        val fragment = screen.get().supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val model = fragment.viewModel

        // The request is known before the screen starts: its banner and bob's name in the title
        // show with it.
        waitUntil("the accept banner") { fragment.acceptRequestBinding?.root?.isShown == true }
        waitUntil("bob's name in the title") { fragment.requireView().findViewById<UsernameView>(R.id.tvChatUsername).textView.text.toString() == "bob" }
        waitUntil("bob's message on screen") { shown(fragment, "hi alice") }
        // What bob writes while the chat is in the background shows once it is back, and what
        // carol writes meanwhile is counted on the back button (bob's, written last, is not).
        screen.pause().stop()
        repeat(2) { session.other("u3").channel(carolChat.type, carolChat.channelID).sendMessage(Message(text = "psst $it")).execute() }
        bob.channel(data.channelKey).sendMessage(Message(text = "still there?")).execute()
        waitUntil("the model to hold it") { model.usersFlow.value.any { (it as? MessageListItem.MessageItem)?.message?.text == "still there?" } }
        waitUntil("the model to count carol's") { model.unreadCountFlow.value == 2 }
        screen.start().resume()
        waitUntil("bob's second message on screen") { shown(fragment, "still there?") }
        waitUntil("the other chats' unread count") { views(fragment.binding.appTopBar).any { it is BadgeView && it.isShown && it.text.toString() == "2" } }

        fragment.acceptRequestBinding!!.btnAccept.performClick()

        waitUntil("the accept") { model.bannerFlow.value?.accepted == true }
        val channel = bob.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildInboxFilter(session.bob), limit = 10)).execute().data()
        assertTrue(channel.single().let { ChatChannelUtilsKt.isFriendChannel(it) })
        // The open chat leaves its accept banner for the input.
        waitUntil("the input in place of the banner") { fragment.binding.chatInputPanel.isShown && !fragment.acceptRequestBinding!!.root.isShown }
    }

    @Test
    fun notNowSkipsTheRequest() {
        // "Not now" on a request's banner offers the replies and Skip; Skip hides the chat from alice's requests.
        val data = requestFromBob()
        val requests = QueryChannelsRequest(ChatChannelUtilsKt.buildRequestsFilter(session.me), limit = 10)
        // Asked through a second client as alice: the app's own may still be connecting on the main looper.
        val alice = session.other(session.me)
        fun listed() = alice.queryChannels(requests).execute().data().any { it.cid == data.channelKey }
        val fragment = chatScreen(data).get().supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        waitUntil("the accept banner") { fragment.acceptRequestBinding?.root?.isShown == true }
        // The banner can show before the chat has loaded; its menu needs the loaded channel.
        waitUntil("bob's message on screen") { shown(fragment, "hi alice") }
        assertTrue(listed())

        fragment.acceptRequestBinding!!.btnNotNow.performClick()
        ShadowLooper.idleMainLooper()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView
        val skip = fragment.getString(pdb.app.wording.R.string.chat_request_response_skip)
        val row = views(requireNotNull(menu) { "no menu for Not now" }).single { (it as? TextView)?.text?.toString() == skip }
        row.performClick()

        waitUntil("the chat hidden") { !listed() }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Whether the chat screen's message list holds a message of [text]. */
    private fun shown(fragment: ChatFragment, text: String): Boolean {
        val adapter = fragment.binding.rvMessages.adapter as? ChatMassageAdapter ?: return false
        return (0 until adapter.itemCount).any { (adapter.getItem(it) as? MessageListItem.MessageItem)?.message?.text == text }
    }
}
