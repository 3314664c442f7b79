package pdb.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import stubserver.StubServer
import unnamed.AuthApi
import unnamed.KVStore
import unnamed.LanguageConstants

/**
 * The README's start: runs the app from LauncherActivity under Robolectric against the stub
 * backend and prints each screen it reaches (activity and visible texts). Not part of the test
 * suite; run it with
 *
 *     mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Options (system properties): pdb.start.email=<email> signs in first through the stub (the
 * launcher then finds a stored session), pdb.start.link=<uri> hands a link to the launcher.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = StubServer.startForApp()
        LanguageConstants.baseUrl = server.baseUrl
        println("[start] stub backend at ${server.baseUrl}, sockets at ${server.wsHost}")
        try {
            System.getProperty("pdb.start.email")?.takeIf { it.isNotBlank() }?.let { signIn(server, it) }
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            System.getProperty("pdb.start.link")?.takeIf { it.isNotBlank() }?.let {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(it)
            }
            intent.setClassName(RuntimeEnvironment.getApplication(), "pdb.app.LauncherActivity")
            run(intent)
        } finally {
            server.stop()
        }
    }

    /** Signs in with the code the stub issues and stores the session as the login screen does. */
    private fun signIn(server: StubServer, email: String) = runBlocking {
        val api = LanguageConstants.retrofit().create(AuthApi::class.java)
        api.sendOauthEmailDigits(ReqBodySendEmailDigit(email = email).toRequestBody())
        val login = api.loginWithEmail(ReqBodyEmailCodeAuth(email, requireNotNull(server.store.lastEmailCode(email))).toRequestBody())
        val auth = requireNotNull(login.data.auth) { "sign-in failed: ${login.error}" }
        KVStore.get().encode("user_id", login.data.user.userID)
        KVStore.get().encode("user_name", login.data.user.userName)
        KVStore.get().encode("access_token", auth.accessToken)
        KVStore.get().encode("refresh_token", auth.refreshToken)
        KVStore.get().encode("expired_at", auth.expireAt)
        println("[start] signed in as ${login.data.user.userName} (${login.data.user.userID})")
    }

    /** Starts [first], then each activity the current one starts, and prints every screen. */
    private fun run(first: Intent) {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = first
        var hops = 0
        while (intent != null && hops++ < 8) {
            val className = intent.component?.className ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(className) as Class<out Activity>
            val controller = Robolectric.buildActivity(type, intent).setup()
            repeat(20) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(25)
            }
            val activity = controller.get()
            println("[start] screen: $className${if (activity.isFinishing) " (finished)" else ""}")
            if (!activity.isFinishing) {
                visibleTexts(activity.window.decorView).forEach { println("[start]   \"$it\"") }
            }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
    }

    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }
}
