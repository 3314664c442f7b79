package pdb.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import pdb.app.testing.createManifestProviders
import pdb.app.testing.drawToPng
import pdb.app.testing.openScreen
import pdb.app.testing.runFrames
import stubserver.StubServer
import unnamed.AuthApi
import unnamed.KVStore
import unnamed.LanguageConstants

/**
 * The README's start: runs the app from LauncherActivity under Robolectric against the stub
 * backend, as Android would (the manifest's providers first, each screen drawing frame by frame),
 * and prints each screen it reaches (activity and visible texts) and the PNG it is drawn to under
 * target/screens (home: each of its tabs). Not part of the test suite; run it with
 *
 *     mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Options (system properties): pdb.start.email=<email> signs in first through the stub (the
 * launcher then finds a stored session), pdb.start.link=<uri> hands a link to the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StubServer.startForApp()
        LanguageConstants.baseUrl = server.baseUrl
        println("[start] stub backend at ${server.baseUrl}, sockets at ${server.wsHost}")
        try {
            createManifestProviders()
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

    private var drawn = 0

    /**
     * Starts [first], then each activity the current one starts, and prints and draws every screen.
     * As on Android, the screen left is paused before the next one resumes, then stopped (or
     * destroyed when it finished).
     */
    private fun run(first: Intent) {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = first
        var previous: ActivityController<out Activity>? = null
        var hops = 0
        while (intent != null && hops++ < 8) {
            val className = intent.component?.className ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(className) as Class<out Activity>
            previous?.pause()
            val controller = openScreen(type, intent, SCREEN_MS)
            previous?.let { if (it.get().isFinishing) it.stop().destroy() else it.stop() }
            val activity = controller.get()
            println("[start] screen: $className${if (activity.isFinishing) " (finished)" else ""}")
            if (!activity.isFinishing) {
                show(activity, type.simpleName)
                if (activity is HomeActivity) homeTabs(activity)
            }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            previous = controller
        }
    }

    /** Home's tabs, each tapped on its bar and drawn. */
    private fun homeTabs(home: HomeActivity) {
        val bar = home.findViewById<View>(R.id.homeBottomNavView) ?: return
        val tabs = listOf(R.id.tab_personality to "personality", R.id.tab_community to "community", R.id.tab_inbox to "inbox", R.id.tab_user to "profile")
        for ((id, name) in tabs) {
            bar.findViewById<View>(id)?.performClick() ?: continue
            runFrames(SCREEN_MS)
            println("[start] home tab: $name")
            show(home, "HomeActivity-$name")
        }
    }

    /** Prints the screen's visible texts and draws it (and each sheet or dialog it shows) to a PNG. */
    private fun show(activity: Activity, name: String) {
        visibleTexts(activity.window.decorView).forEach { println("[start]   \"$it\"") }
        println("[start]   drawn: ${drawToPng(activity, "start-${++drawn}-$name")}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.takeIf { d -> d.isShowing } }
            .forEach { dialog ->
                val decor = dialog.window?.decorView ?: return@forEach
                visibleTexts(decor).forEach { println("[start]     \"$it\"") }
                println("[start]     sheet drawn: ${drawToPng(decor, "start-${++drawn}-$name-sheet")}")
            }
    }

    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { visibleTexts(group.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }

    private companion object {
        /** How long each screen runs, frame by frame, before it is drawn. */
        const val SCREEN_MS = 3_000L
    }
}
