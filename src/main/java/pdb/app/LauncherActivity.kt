/*
 * Startup activity that shows the splash screen, picks a deep link from the launch intent, and
 * then either restores a stored session and opens HomeActivity or sends the user to LoginActivity
 * with that link. onCreate calls patchDeepLinkIfNeed first, and then branches on UserContext. When
 * an ad controller exists, opening home waits until the activity starts. Every path ends by
 * finishing this activity, and finish also dismisses the app's ad.
 */
package pdb.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseActivity
import pdb.app.common.UserContext
import pdb.app.login.LoginActivity
import pdb.app.search.home.HomeTrendingSearchViewModel
import unnamed.KVStore
import unnamed.Logger
import unnamed.PushUtils
import unnamed.doOnStart

class LauncherActivity : BaseActivity() {

    /**
     * Checks sources in a fixed order and returns the first that applies: a "jumpURL" extra that
     * passes isAppLink, then a push intent's extra URI, then the intent data of an ACTION_VIEW
     * intent that passes isAppLink. If none applies, it returns null.
     */
    private fun patchDeepLinkIfNeed(): Uri? {
        val extraData = intent.extras
        if (extraData != null) {
            extraData.keySet().forEach {
                Logger.log { "Intent key: $it" }
            }
            val jumpUrl = extraData.getString("jumpURL")
            if (jumpUrl != null) {
                val jumpUri = Uri.parse(jumpUrl)
                if (isAppLink(jumpUri)) {
                    return jumpUri
                }
            }
        }
        // The push URI is returned without the isAppLink check applied to the other two sources.
        if (PushUtils.isFromPush(intent)) {
            return PushUtils.getUriFromExtra(intent)
        }
        val eventUri = intent.data ?: return null
        Logger.i("Link", "patchDeepLinkIfNeed $eventUri -> ${eventUri.host}")
        if (intent.action == Intent.ACTION_VIEW && isAppLink(eventUri)) {
            return eventUri
        }
        return null
    }

    private fun isAppLink(uri: Uri): Boolean {
        when (uri.host) {
            "www.site-a.example",
            "www.site-b.example" -> return true
        }
        return uri.scheme == "pdb"
    }

    private fun openHome(deeplink: Uri?) {
        val intent = Intent(this, HomeActivity::class.java).apply {
            deeplink?.let {
                putExtra("deeplinkUrl", deeplink)
            }
        }
        startActivity(intent)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun finish() {
        // The ad is dismissed after the activity has been marked finishing; this runs on every
        // exit path, because each branch of onCreate ends in finish.
        super.finish()
        val adController = (application as App).adController
        adController?.dismissAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val deeplinkUrl = patchDeepLinkIfNeed()
        Logger.log { "XXXX ${UserContext.hasStoredSession()} ${UserContext.isLoggedIn}" }
        if (UserContext.hasStoredSession() && !UserContext.isLoggedIn) {
            // If home is already running, the link is handed to the router and this activity
            // closes, without logging in again or starting a second home.
            if (deeplinkUrl != null && HomeActivity.isActive) {
                Router.tryRoute(deeplinkUrl)
                finish()
            } else {
                // requireNotNull throws if a stored session has no "user_id" entry, while the user
                // name may be null.
                val userId = requireNotNull(KVStore.getDefault().decodeString("user_id"))
                val userName = KVStore.getDefault().decodeString("user_name")
                UserContext.login(userId, userName)
                continueLaunch(savedInstanceState, deeplinkUrl)
            }
        } else {
            // Reached when there is no stored session, or when UserContext already reports being
            // logged in; any deep link is passed along for LoginActivity to use.
            val intent = Intent(this, LoginActivity::class.java).apply {
                deeplinkUrl?.let {
                    putExtra("deeplinkUrl", deeplinkUrl)
                }
            }
            startActivity(intent)
            finish()
        }
    }

    private fun continueLaunch(savedInstanceState: Bundle?, deeplinkUrl: Uri?) {
        val adController = (application as App).adController
        if (savedInstanceState == null) {
            // 如果不是重建的
            HomeTrendingSearchViewModel.clearLastIf()
        }
        // With an ad controller, this activity is excluded from its handling, and opening home is
        // postponed to the lifecycle's start; without one, home opens at once.
        if (adController != null) {
            adController.excludeActivity(LauncherActivity::class.java)
            lifecycle.doOnStart {
                openHome(deeplinkUrl)
                finish()
            }
        } else {
            openHome(deeplinkUrl)
            finish()
        }
    }
}
