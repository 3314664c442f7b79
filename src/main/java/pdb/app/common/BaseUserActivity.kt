package pdb.app.common

import android.os.Bundle
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseActivity
import unnamed.LogTag

abstract class BaseUserActivity(
    needLogin: Boolean = false,
    hideStatusBar: Boolean = true,
    hideTitleBar: Boolean = false,
    darkMode: Boolean? = null
) : BaseActivity(needLogin, hideStatusBar, hideTitleBar, darkMode) {
    /**
     * Re-read from UserContext.requireContext on every access, never cached.
     */
    val userContext get() = UserContext.requireContext

    /**
     * User validated.
     */
    abstract fun onUserReady(savedInstanceState: Bundle?)

    /**
     * Reading username is the login check. If it throws, the context is reset, login opens, and
     * onUserReady never runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Validate User Logged in
        try {
            userContext.getUsername()
        } catch (_: Throwable) {
            LogTag.i("Base", "onCreate require userContext failed")
            UserContext.clearSession()
            Router.toLogin()
            return
        }
        onUserReady(savedInstanceState)
    }
}
