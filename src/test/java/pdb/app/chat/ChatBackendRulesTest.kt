/*
 * Exercises the stub backend's chat rules through the app's IMAPI and GroupApi and through the
 * inbox, requests and expired-channel filters from ChatChannelUtilsKt. Each test runs under the
 * ChatSessionTest session and uses its me and bob users, its other() client and its server. Calls
 * run signed in as me unless the token is switched to bob's. Results are read from API error codes
 * and from queryChannels on the two chat clients.
 */
package pdb.app.chat

import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.IMAPI
import unnamed.ChatChannelUtilsKt
import unnamed.ChatManager
import unnamed.GroupApi
import unnamed.LanguageConstants

/**
 * The chat rules the inbox and the chat screen rest on, through the app's own IMAPI / GroupApi and
 * channel filters against the stub backend and the in-memory chat client: a new chat is a request
 * the other user sees under message requests, only the invited user accepts it, extending an
 * expiring chat needs a subscription or a credit, a group needs a name.
 */
@RunWith(RobolectricTestRunner::class)
class ChatBackendRulesTest : ChatSessionTest() {

    /**
     * Created on each access rather than held, from whatever retrofit LanguageConstants gives at
     * that moment.
     */
    private val imApi get() = LanguageConstants.retrofit().create(IMAPI::class.java)
    private val groupApi get() = LanguageConstants.retrofit().create(GroupApi::class.java)

    @Test
    fun aNewChatIsAnOwnRequestForTheSenderAndAMessageRequestForTheOther() = runBlocking {
        val created = imApi.createChat(IMAPI.StartChatBody(session.bob))
        // An empty error code is how these answers report success; refusals carry codes such as
        // E40300.
        assertEquals("", created.error.code)
        // The cid joins type and channelID with a colon, the form in which the chat client's
        // channels report it.
        val cid = created.data.chatChannelInfo.let { "${it.type}:${it.channelID}" }

        val mine = ChatManager.awaitClient()
        val inbox = mine.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildInboxFilter(session.me), limit = 30)).execute().data()
        assertEquals(listOf(cid), inbox.map { it.cid })
        assertTrue(ChatChannelUtilsKt.isRequestChannel(inbox.single()))

        val bob = session.other()
        val requests = bob.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildRequestsFilter(session.bob), limit = 30)).execute().data()
        assertEquals(listOf(cid), requests.map { it.cid })
        val bobInbox = bob.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildInboxFilter(session.bob), limit = 30)).execute().data()
        // The invited user finds the chat under the requests filter only, not in its inbox.
        assertTrue("a request is not in the invited user's chats", bobInbox.isEmpty())
    }

    @Test
    fun onlyTheInvitedUserAcceptsAChat() = runBlocking {
        imApi.createChat(IMAPI.StartChatBody(session.bob))

        assertEquals("E40300", imApi.acceptChat(IMAPI.TargetUserID(session.bob)).error.code)

        val bob = session.other()
        // Tokens are issued for bob by the stub's store; after updateToken, the next IMAPI call is
        // made as bob.
        val bobToken = session.server.store.issueTokens(session.bob).get("accessToken").asString
        LanguageConstants.updateToken(bobToken)
        // Bob accepts by naming the sender, me, as the target.
        assertEquals("", imApi.acceptChat(IMAPI.TargetUserID(session.me)).error.code)
        val chats = bob.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildInboxFilter(session.bob), limit = 30)).execute().data()
        assertEquals(1, chats.size)
        assertTrue(ChatChannelUtilsKt.isFriendChannel(chats.single()))
    }

    @Test
    fun extendingAnExpiringChatNeedsASubscriptionOrACredit() = runBlocking {
        val info = imApi.createChat(IMAPI.StartChatBody(session.bob)).data
        val cid = "${info.chatChannelInfo.type}:${info.chatChannelInfo.channelID}"
        session.server.chat.expire(cid)
        val mine = ChatManager.awaitClient()
        val expired = mine.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildExpireChannelsFilter(session.me), limit = 30)).execute().data()
        assertEquals(listOf(cid), expired.map { it.cid })

        // With neither a subscription nor a credit, the stub refuses with E40201.
        assertEquals("E40201", imApi.markChatActive(IMAPI.TargetUserID(session.bob)).error.code)

        session.server.chat.extendCredits[session.me] = 1
        assertEquals("", imApi.markChatActive(IMAPI.TargetUserID(session.bob)).error.code)
        // The one credit is spent, going from 1 to 0, and the channel leaves the expired filter.
        assertEquals(0, session.server.chat.extendCredits[session.me])
        val after = mine.queryChannels(QueryChannelsRequest(ChatChannelUtilsKt.buildExpireChannelsFilter(session.me), limit = 30)).execute().data()
        assertTrue(after.isEmpty())
    }

    @Test
    fun aGroupNeedsANameAndIsAGroupChannelOnceCreated() = runBlocking {
        // A name of two spaces is refused with E40004, as the empty name on update below is.
        assertEquals("E40004", groupApi.createGroup(body = CreateGroupBody(name = "  ")).error.code)

        val group = groupApi.createGroup(body = CreateGroupBody(name = "Night owls", languageID = "en")).data
        assertEquals("Night owls", group.groupChat.name)
        val channel = ChatManager.awaitClient().queryChannels(
            QueryChannelsRequest(ChatChannelUtilsKt.buildInboxFilter(session.me), limit = 30)
        ).execute().data().single()
        assertEquals(group.cid(), channel.cid)
        assertTrue(ChatChannelUtilsKt.isLivestreamWithGroup(channel))
        // getGroupChatId reads the same id the create answer gave.
        assertEquals(group.groupChat.id, ChatChannelUtilsKt.getGroupChatId(channel))

        assertEquals("E40004", groupApi.updateGroup(group.groupChat.id, CreateGroupBody(name = "")).error.code)
        assertEquals("Owls", groupApi.updateGroup(group.groupChat.id, CreateGroupBody(name = "Owls")).data.groupChat.name)
    }

    @Test
    fun theChatClientIsBuiltFromTheUsersChatKeyAndToken() = runBlocking {
        val client = ChatManager.awaitClient()
        assertEquals(session.me, client.getCurrentUser()?.id)
        assertEquals("alice", client.getCurrentUser()?.name)
        // Logout clears the current user on the very client instance obtained above.
        ChatManager.logout()
        assertEquals(null, client.getCurrentUser())
    }
}
