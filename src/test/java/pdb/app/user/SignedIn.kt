package pdb.app.user

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import pdb.app.common.UserContext
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import pdb.app.testing.createManifestProviders
import pdb.app.testing.forgetResponseCaches
import pdb.app.testing.nextFrame
import stubserver.StubServer
import unnamed.AuthApi
import unnamed.KVStore
import unnamed.LanguageConstants

/**
 * The stub backend with a user signed in through it, as the login screen leaves the app: the
 * session stored and the user's context created.
 */
class SignedIn(email: String = "carol@example.com") {
    val server: StubServer = StubServer.startForApp()
    val userId: String

    init {
        // Answers an earlier test cached for the stub's same first user id belong to another server run.
        forgetResponseCaches()
        LanguageConstants.baseUrl = server.baseUrl
        // A token of an earlier test's server would be refused by this one.
        LanguageConstants.updateToken(null)
        userId = runBlocking {
            val api = LanguageConstants.retrofit().create(AuthApi::class.java)
            api.sendOauthEmailDigits(ReqBodySendEmailDigit(email = email).toRequestBody())
            val code = requireNotNull(server.store.lastEmailCode(email))
            val login = api.loginWithEmail(ReqBodyEmailCodeAuth(email, code).toRequestBody())
            val auth = requireNotNull(login.data.auth)
            KVStore.get().encode("user_id", login.data.user.userID)
            KVStore.get().encode("user_name", login.data.user.userName)
            KVStore.get().encode("access_token", auth.accessToken)
            KVStore.get().encode("refresh_token", auth.refreshToken)
            LanguageConstants.updateToken(auth.accessToken)
            login.data.user.userID
        }
        UserContext.login(userId, KVStore.get().decodeString("user_name"))
        createManifestProviders()
    }

    /** Runs the main looper frame by frame until [done] holds (the stub answers on its own threads). */
    fun idleUntil(timeoutMs: Long = 5_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            nextFrame()
            Thread.sleep(20)
        }
        nextFrame()
    }

    fun stop() {
        if (UserContext.currentUserId.isNotEmpty()) UserContext.current().logout()
        KVStore.get().clearAll()
        forgetResponseCaches()
        server.stop()
    }
}

/**
 * A test with a user signed in as [email] for each test and signed out after it; where given, [ready]
 * is waited for (up to [readyMs]) before the test starts.
 */
abstract class SignedInTest(
    private val email: String = "carol@example.com",
    private val readyMs: Long = 5_000,
    private val ready: (() -> Boolean)? = null,
) {
    protected lateinit var session: SignedIn

    @Before
    fun signIn() {
        session = SignedIn(email)
        ready?.let { session.idleUntil(readyMs, it) }
    }

    @After
    fun signOut() = session.stop()
}
