package pdb.app.chat

import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.User
import pdb.app.common.UserContext
import pdb.app.testing.createManifestProviders
import stubserver.StubChat
import stubserver.StubServer
import unnamed.ChatManager
import unnamed.KVStore
import unnamed.LanguageConstants

/**
 * The stub backend with the app signed in as alice (u1, seeded by the stub); bob (u2) is the other
 * user. [other] connects a second chat client as bob, as his phone would.
 */
class ChatStubSession {
    val server: StubServer = StubServer().start()
    val me = "u1"
    val bob = "u2"
    private val others = ArrayList<ChatClient>()

    init {
        createManifestProviders()
        LanguageConstants.baseUrl = server.baseUrl
        val token = server.store.issueTokens(me).get("accessToken").asString
        KVStore.get().encode("user_id", me)
        KVStore.get().encode("user_name", "alice")
        KVStore.get().encode("access_token", token)
        LanguageConstants.updateToken(token)
        UserContext.login(me, "alice")
    }

    /** A chat client connected as [userId] beside the app's own. */
    fun other(userId: String = bob): ChatClient =
        ChatClient.Builder(StubChat.API_KEY, RuntimeEnvironment.getApplication()).build().also {
            it.connectUser(User(id = userId, name = server.store.users[userId]?.username ?: userId), "chat-token-$userId").execute()
            others += it
        }

    fun close() {
        others.forEach { it.disconnect(true).execute() }
        ChatManager.logout()
        // Signed out as SignedIn.stop does: a context left current would be reused by the next test's login.
        if (UserContext.currentUserId.isNotEmpty()) UserContext.current().logout()
        KVStore.get().clearAll()
        server.stop()
    }
}

/** Runs the main looper until [condition] holds, failing after five seconds. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** Base of the tests on the chat stub: a [ChatStubSession] for each test, closed after it. */
abstract class ChatSessionTest {

    lateinit var session: ChatStubSession

    @Before
    fun startSession() {
        session = ChatStubSession()
    }

    @After
    fun closeSession() = session.close()
}
