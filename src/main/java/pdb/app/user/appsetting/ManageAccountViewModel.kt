/*
 * Manages the sign-in methods linked to the current account: binding Google, unbinding email or
 * Google, loading linked-account details, and deleting the account. Each piece of state is a
 * private mutable holder exposed through a read-only StateFlow or LiveData, and coroutines update
 * it. Google binding starts with getSignInIntent, continues when the returned Intent is passed to
 * dealGoogleSingInResult, and ends in bindGoogleAuth, which reloads the account info on success.
 * An error result from the server leaves the state as it was, and exceptions thrown inside the
 * launched blocks are logged with TAG.
 */
package pdb.app.user.appsetting

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pdb.app.base.common.Cache
import pdb.app.base.router.Router
import pdb.app.common.UserViewModel
import pdb.app.repo.auth.Auth
import pdb.app.repo.auth.AuthAccountInfo
import pdb.app.repo.auth.ReqBodyGoogleAuth
import unnamed.AccountApi
import unnamed.AuthApi
import unnamed.ChatManager
import unnamed.LoginHelper as GoogleSignInHelper
import unnamed.LanguageConstants
import unnamed.LogTag
import unnamed.hasError

class ManageAccountViewModel : UserViewModel() {
    /**
     * Created on first use, so the sign-in helper is only built once the Google flow is started.
     */
    private val signInClient: GoogleSignInHelper by lazy { GoogleSignInHelper() }

    /**
     * Only deleteAccount toggles this, and it resets it in finally, so a failed or thrown deletion
     * still clears the loading state.
     */
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val emailAuth = MutableStateFlow<Auth?>(null)
    val emailAuthFlow: StateFlow<Auth?> = emailAuth

    private val googleAuth = MutableStateFlow<Auth?>(null)
    val googleAuthFlow: StateFlow<Auth?> = googleAuth

    private val emailBound = MutableStateFlow(false)
    val emailBoundFlow: StateFlow<Boolean> = emailBound

    /**
     * Shared by both unbind methods, each of which returns at once while it is true, so a second
     * unbind is ignored while one is running.
     */
    private val googleBindingBusy = MutableStateFlow(false)
    val googleBindingBusyFlow: StateFlow<Boolean> = googleBindingBusy

    private val accountInformation = MutableStateFlow("")
    val accountInformationFlow: StateFlow<String> = accountInformation

    /**
     * Both services are created lazily from the same retrofit instance the first time they are
     * used.
     */
    private val accountApi: AccountApi by lazy { LanguageConstants.instance.retrofit().create(AccountApi::class.java) }
    private val authApi: AuthApi by lazy { LanguageConstants.instance.retrofit().create(AuthApi::class.java) }

    fun getSignInIntent(context: Context): Intent = signInClient.getSignInIntent(context)

    fun dealGoogleSingInResult(data: Intent) {
        signInClient.dealGoogleSingInResult(data) { account ->
            val token = account.idToken ?: return@dealGoogleSingInResult
            viewModelScope.launch { bindGoogleAuth(token) }
        }
    }

    suspend fun bindGoogleAuth(idToken: String) {
        val result = authApi.bindGoogle(ReqBodyGoogleAuth(idToken))
        // On an error result nothing is reloaded and the flows keep their previous values.
        // Exceptions from bindGoogle are not caught here and propagate into the coroutine launched
        // at the call site.
        if (result.error.hasError()) return
        loadAuthAccountInfo()
    }

    fun markEmailBound(email: String) {
        emailBound.value = true
    }

    // Shows the cached info first, then refreshes it from the server and updates the cache.
    fun loadAuthAccountInfo() {
        launch {
            try {
                // The key includes the user id, so each user's cached info is kept apart; for
                // example, user 42 reads and writes AuthAccountInfo_42.
                val cacheKey = "AuthAccountInfo_${userContext.getUserId()}"
                val cachedInfo = Cache.loadFromCache<AuthAccountInfo>(
                    type = Cache.Type.RESPONSE,
                    filename = cacheKey,
                    withLRU = true
                )
                if (cachedInfo != null) {
                    emailAuth.value = cachedInfo.auths.email
                    googleAuth.value = cachedInfo.auths.google
                    accountInformation.value = cachedInfo.information
                }
                val result = authApi.getAuthAccounts()
                // On an error result the cached values stay visible, and the cache is only
                // overwritten after a successful response.
                if (result.error.hasError()) return@launch
                emailAuth.value = result.data.auths.email
                googleAuth.value = result.data.auths.google
                accountInformation.value = result.data.information
                Cache.storeToCache(result.data, Cache.Type.RESPONSE, cacheKey)
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            }
        }
    }

    fun disconnectEmail() {
        if (googleBindingBusy.value) return
        launch {
            try {
                // Set inside the coroutine and cleared in finally, so the flag drops even if the
                // call throws.
                googleBindingBusy.value = true
                val result = authApi.unbindEmail()
                if (!result.error.hasError()) {
                    // Only the email flow is cleared locally; the account info is not reloaded
                    // from the server.
                    emailAuth.value = null
                }
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            } finally {
                googleBindingBusy.value = false
            }
        }
    }

    fun disconnectGoogleBind() {
        if (googleBindingBusy.value) return
        launch {
            try {
                googleBindingBusy.value = true
                val result = authApi.unbindGoogle()
                if (!result.error.hasError()) {
                    // Same as disconnectEmail, but only the Google flow is cleared, and only when
                    // the server reports no error.
                    googleAuth.value = null
                }
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            } finally {
                googleBindingBusy.value = false
            }
        }
    }

    /**
     * forever is passed unchanged to the server, which decides what it means.
     */
    fun deleteAccount(forever: Boolean) {
        launch {
            try {
                mutableLoading.value = true
                val result = authApi.deleteAccount(forever)
                // On an error the user stays signed in, and finally still clears loading.
                if (result.error.hasError()) return@launch
                // Navigation to login happens only after both the user session and the chat
                // session have been logged out.
                userContext.logout()
                ChatManager.instance.logout()
                Router.toLogin()
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            } finally {
                mutableLoading.value = false
            }
        }
    }
}
