/*
 * Robolectric tests of the push path against the stub backend. Before each test, the system
 * property that the push code reads for its host is pointed at the stub server, and after each
 * test it is cleared. The tests cover a new token that is uploaded for a signed-in user and only
 * kept locally when nobody is signed in, and a direct call to SendFcmToken. They also cover the
 * retry loop that fetches the token again after each failure, and a received message shown as a
 * popup whose tap starts the web screen on the message's link.
 */
package pdb.app.notification

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import pdb.app.FcmTokenRetry
import pdb.app.SendFcmToken
import pdb.app.base.web.WebBrowserActivity
import pdb.app.login.LoginActivity
import pdb.app.testing.StubBackendTest
import pdb.app.testing.signIn

/** The push channel: the FCM token kept on the server, and messages shown as in-app toasts. */
@RunWith(RobolectricTestRunner::class)
class PushTest : StubBackendTest() {

    @Before
    fun pointPushesAtTheStub() {
        System.setProperty("pdb.push.baseUrl", server.baseUrl.removeSuffix("/"))
    }

    @After
    fun clearPushHost() {
        // Clearing it keeps this stub's address from reaching later tests in the same JVM.
        System.clearProperty("pdb.push.baseUrl")
    }

    @Test
    fun aNewTokenOfASignedInUserIsUploaded() {
        // signIn returns the user id under which the stub keys the uploaded tokens.
        val userId = signIn("ivan@example.com")

        PDBFirebaseMessagingService().onNewToken("token-ivan")

        // onNewToken is not awaited here, so waitFor polls the stub store until the token shows up
        // for this user; the same token must also be the locally current one.
        assertEquals("token-ivan", waitFor { server.store.fcmTokens[userId] })
        assertEquals("token-ivan", PDBFirebaseMessagingService.currentToken())
    }

    @Test
    fun aTokenOfNobodyIsOnlyKept() {
        // With nobody signed in there is no user to upload for; settle lets any pending work run,
        // so the empty-store check below is not made too early.
        PDBFirebaseMessagingService().onNewToken("token-nobody")
        settle()

        assertEquals("token-nobody", PDBFirebaseMessagingService.currentToken())
        assertTrue(server.store.fcmTokens.isEmpty())
    }

    @Test
    fun sendingTheTokenStoresItForTheUser() {
        val userId = signIn("judy@example.com")

        // The send is a suspend call run to completion in runBlocking, so the store is checked at
        // once without waitFor.
        runBlocking { SendFcmToken(userId, "token-judy")() }

        assertEquals("token-judy", server.store.fcmTokens[userId])
    }

    @Test
    fun aTokenThatCannotBeFetchedIsAskedForAgainLaterEachTime() {
        // No Google services run here, so every fetch of the token fails.
        val userId = signIn("karl@example.com")
        // The retry loop runs in a main-thread scope and gets that scope as its argument, so the
        // test moves its time forward with the main looper.
        val scope = MainScope()
        val job = scope.launch { FcmTokenRetry(userId)(this) }
        // Each failed fetch is counted by its logged throwable whose message mentions an API key,
        // which is how fetching fails without Google services.
        fun fetchFailures() = ShadowLog.getLogs().count { it.throwable?.message?.contains("API key") == true }

        waitFor { fetchFailures().takeIf { it == 1 } }
        // After the first failure, four idle seconds bring no second fetch, so the wait before a
        // retry is longer than four seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        settle()
        assertEquals(1, fetchFailures())
        // One more second, five in all, brings the second fetch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        waitFor { fetchFailures().takeIf { it == 2 } }
        // Within the next ten seconds the third fetch follows.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor { fetchFailures().takeIf { it == 3 } }

        // After three failures the loop is still running and no token has reached the server.
        assertTrue(job.isActive)
        assertNull(server.store.fcmTokens[userId])
        // Cancelling the scope stops the loop so it cannot outlive the test.
        scope.cancel()
    }

    @Test
    fun aPushMessageShowsAToastWhoseTapOpensItsLink() {
        // A started LoginActivity is the foreground screen from which the toast's tap starts the
        // next activity.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "New reply")
            putString("gcm.notification.body", "Someone answered your post")
            // jumpURL is a custom data entry next to the title and body; it is the link the tap
            // must open.
            putString("jumpURL", "https://www.example.org/news")
        })

        PDBFirebaseMessagingService().onMessageReceived(message)
        settle()

        // The toast is a popup window, taken as the application's latest one.
        val toast = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        toast.contentView.performClick()
        // startedActivity(activity) is polled until the login screen has started something after
        // the click.
        val opened = waitFor { startedActivity(activity) }
        assertEquals(WebBrowserActivity::class.java.name, opened.component?.className)
        // The link reaches the web screen in its "Url" extra.
        assertEquals("https://www.example.org/news", opened.getStringExtra("Url"))
    }
}
