package pdb.app.inbox

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import pdb.app.chat.ChatStubSession
import pdb.app.im.api.IMAPI
import unnamed.ChatManager
import unnamed.LanguageConstants

/** Base of the inbox tests on the chat stub: alice signed in, carol (u3) and dave (u4) beside bob. */
abstract class InboxChatTest {

    lateinit var session: ChatStubSession
    val imApi get() = LanguageConstants.retrofit().create(IMAPI::class.java)

    @Before
    fun startSession() {
        session = ChatStubSession()
        session.server.store.account("u3", "carol", "carol@example.com")
        session.server.store.account("u4", "dave", "dave@example.com")
        runBlocking { ChatManager.awaitClient() }
    }

    @After
    fun endSession() = session.close()

    /** Runs [block] with [userId]'s token, then alice's again. */
    fun asUser(userId: String, block: suspend () -> Unit) {
        LanguageConstants.updateToken(session.server.store.issueTokens(userId).get("accessToken").asString)
        runBlocking { block() }
        LanguageConstants.updateToken(session.server.store.issueTokens(session.me).get("accessToken").asString)
    }
}
