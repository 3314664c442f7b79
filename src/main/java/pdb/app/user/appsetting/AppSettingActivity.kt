/*
 * Hosts the app settings screen once a logged-in user is ready, and reacts to the result from the
 * tweak settings screen. When request code 911 returns RESULT_TWEAKS_CHANGED, it clears the
 * session and all key-value config and shows a warning. Then, on AppScope, it logs out and deletes
 * cached responses off the main thread, opens login and ends the process after two seconds.
 */
package pdb.app.user.appsetting

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.common.Cache
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.common.BaseUserActivity
import pdb.app.common.UserContext
import pdb.app.tweak.TweakSettingActivity
import unnamed.AccountApi
import unnamed.ApiClient
import unnamed.AppScope
import unnamed.ConfigManager
import unnamed.showFragment
import kotlin.system.exitProcess

class AppSettingActivity : BaseUserActivity(needLogin = true) {
    override fun onUserReady(savedInstanceState: Bundle?) {
        showFragment(AppSettingFragment(), tag = null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tweak settings changed: clear local data, go to login and restart the app
        if (requestCode == 911) {
            // Local data is cleared only on RESULT_TWEAKS_CHANGED. Other results leave
            // everything in place.
            if (resultCode == TweakSettingActivity.RESULT_TWEAKS_CHANGED) {
                UserContext.clearSession()
                val config = ConfigManager.kv()
                config.clearAll()

                AppToast.create()
                    .icon(R.drawable.ic_warning)
                    .message("For tweak had been Changed, some config data will be clear, please kill and restart app !!! Or auto kill app after 2s !!!")
                    .show()
                AppScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            // runCatching keeps a failed logout from skipping the cache deletion
                            // after it.
                            runCatching { ApiClient.retrofit().create(AccountApi::class.java).logout() }
                            Cache.deleteAll(Cache.Type.RESPONSE)
                        }
                    } catch (e: Throwable) {
                        // Ignored: the process is terminated below anyway
                    }
                    // Runs whether or not the IO work failed, since the outer catch swallows its
                    // errors.
                    Router.toLogin()
                    delay(2000L)
                    // Status 0 ends the process; the two-second delay lets the toast and the login
                    // screen show first.
                    exitProcess(0)
                }
            }
        }
    }
}
