/*
 * Handles two settings actions for the signed-in user: logging out and turning the IRL setting on
 * or off. `logout` either takes a flag-gated shortcut that only marks a fake logout and routes to
 * login, or runs a coroutine that calls the server, clears local user, chat and cached data,
 * deletes the push token and then routes to login. `loading` is true only while that coroutine
 * runs. `updateIRLEnable` sends the new value to the server first, then copies it into the locally
 * held user configs.
 */
package pdb.app.user.appsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import pdb.app.base.router.Router
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.network.IRLSettings
import pdb.app.network.bean.EnableBody
import pdb.app.notification.FcmTokenApi
import unnamed.AppContext
import unnamed.AuthApi
import unnamed.ChatManager
import unnamed.DataCleaner
import unnamed.FeatureFlags
import unnamed.LanguageConstants
import unnamed.LogTag
import unnamed.SettingApi
import unnamed.handleError
import unnamed.logFailure
import unnamed.reportThrowable

class AppSettingViewModel : UserViewModel() {
    private val api by lazy {
        LanguageConstants.retrofit().create(SettingApi::class.java)
    }

    /**
     * Written only by `logout`; the UI sees it through the read-only `loading`.
     */
    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData

    fun logout() {
        // This path skips the server call and all local clearing.
        if (FeatureFlags.isEnabled()) {
            UserContext.setFakeLogout(true)
            Router.toLogin()
            return
        }
        viewModelScope.launch {
            try {
                // Read the id before userContext.logout() so the push token can still be deleted
                // for this user afterwards.
                val fcmUid = userContext.getUserId()
                loadingData.value = true
                // call logout api
                LanguageConstants.retrofit().create(AuthApi::class.java).logout()
                userContext.logout()
                ChatManager.logout()
                DataCleaner().setContext(AppContext.get()).clear()
                // removing the push token is best effort; a failure is only logged
                runCatching {
                    // `execute()` blocks, so the DELETE runs on the IO dispatcher; the response is
                    // closed at once and only its string form is logged.
                    val response = withContext(Dispatchers.IO) {
                        val body = FormBody.Builder()
                            .add("appName", "pdb")
                            .build()
                        val request = Request.Builder()
                            .url(FcmTokenApi.tokenUrl(fcmUid))
                            .delete(body)
                            .build()
                        LanguageConstants.httpClient().newCall(request).execute().also { it.close() }
                    }
                    LogTag.debug(msg = "deleteFCMToken $fcmUid isSuccess = $response")
                }.onFailure { error -> error.logFailure() }

                // Reached only if every step above, except the token deletion, succeeded;
                // otherwise the error is reported and the user stays on this screen.
                Router.toLogin()
            } catch (ex: Throwable) {
                ex.reportThrowable()
                LogTag.error("Setting", ex)
            } finally {
                // Runs on success and on failure, so the loading state never stays on.
                loadingData.value = false
            }
        }
    }

    fun updateIRLEnable(enable: Boolean) {
        launch {
            val uid = UserContext.currentUserId
            val body = EnableBody(enable)
            val response = api.setIrlEnable(uid, body)
            // The local configs are changed only after the response's error has gone through
            // `handleError`.
            response.error.handleError()
            userContext.updateUserConfigs {
                // If there are no IRL settings yet, new ones are built with the chosen value and
                // `false` as the second field.
                val settings = it.irlSettings?.copy(enable = enable)
                    ?: IRLSettings(enable, false)
                it.copy(irlSettings = settings)
            }
        }
    }
}
