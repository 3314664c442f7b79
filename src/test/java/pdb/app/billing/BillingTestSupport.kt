package pdb.app.billing

import androidx.lifecycle.MutableLiveData
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import pdb.app.common.UserContext
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import pdb.app.testing.forgetResponseCaches
import stubserver.StubServer
import unnamed.AuthApi
import unnamed.KVStore
import unnamed.LanguageConstants

private val printUncaught = Thread.UncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }

/**
 * Crashlytics (set up by App, or on first use) ends the process on any uncaught exception, such as a
 * stub server thread's; while a test waits, such a failure is only printed.
 */
private fun keepProcessAlive() {
    if (Thread.getDefaultUncaughtExceptionHandler() !== printUncaught) Thread.setDefaultUncaughtExceptionHandler(printUncaught)
}

/** Runs the main looper (advancing its clock by [step]) until [done], failing after [timeoutMs] of real time. */
fun pumpUntil(timeoutMs: Long = 10_000, step: Duration = Duration.ZERO, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    keepProcessAlive()
    while (!done()) {
        keepProcessAlive()
        assertTrue("timed out", System.currentTimeMillis() < end)
        if (step.isZero) ShadowLooper.idleMainLooper() else ShadowLooper.idleMainLooper(step.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    ShadowLooper.idleMainLooper()
}

/** Runs the main looper for [ms] of real time without advancing its clock. */
fun pumpFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        keepProcessAlive()
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** Signs [email] in through the stub backend and starts the user's context, as the login screen does. */
fun signIn(server: StubServer, email: String): String = runBlocking {
    // A token an earlier test kept belongs to another server run, and so do the cached answers and
    // a context an earlier test left signed in (a login as the stub's same first user id keeps it).
    forgetResponseCaches()
    if (UserContext.currentUserId.isNotEmpty()) UserContext.current().logout()
    KVStore.get().removeValuesForKeys(arrayOf("access_token", "refresh_token"))
    LanguageConstants.updateToken(null)
    val api = LanguageConstants.retrofit().create(AuthApi::class.java)
    api.sendOauthEmailDigits(ReqBodySendEmailDigit(email = email).toRequestBody())
    val login = api.loginWithEmail(ReqBodyEmailCodeAuth(email, requireNotNull(server.store.lastEmailCode(email))).toRequestBody())
    val auth = requireNotNull(login.data.auth)
    KVStore.get().encode("user_id", login.data.user.userID)
    KVStore.get().encode("access_token", auth.accessToken)
    KVStore.get().encode("refresh_token", auth.refreshToken)
    UserContext.login(login.data.user.userID, login.data.user.userName)
    // An earlier test's logout posted its token to the token LiveData as the test ended; the looper
    // reset dropped the post and LiveData, still marked pending, posts no later token: it kept an
    // earlier server's token, which the payment socket took for a new one and reconnected, losing
    // the stub's answer. The signed-in token is set on it here.
    (LanguageConstants.tokenLiveData as MutableLiveData).value = auth.accessToken
    login.data.user.userID
}
