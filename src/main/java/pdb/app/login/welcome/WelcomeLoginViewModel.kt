/*
 * ViewModel for the welcome login screen: it turns a Google sign-in result into an app login,
 * exposes a loading flag to the UI, and offers reactivation of an account. Google results go
 * through LoginHelper; on success the user is saved and navigation continues with the deeplink and
 * onboarding flags. observeReactiveAccount waits on AppEvents for ReactiveData and shows a
 * confirmation dialog, whose OK button calls startReactive to reactivate through AuthApi. All
 * three paths write the shared loadingState.
 */
package pdb.app.login.welcome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.UserContext
import pdb.app.login.BaseLoginViewModel
import pdb.app.repo.auth.ReactiveData
import pdb.app.repo.user.ActiveAccountReqBody
import unnamed.ActionDialog
import unnamed.AppEvents
import unnamed.AuthApi
import unnamed.CustomTypefaceSpan
import unnamed.DateFormatter
import unnamed.FeatureFlags
import unnamed.LanguageConstants
import unnamed.LogTag
import unnamed.LoginHelper
import unnamed.cancel
import unnamed.handle
import unnamed.hasError
import unnamed.navigateAfterLogin
import unnamed.navigateAfterReactivate
import unnamed.saveAuthResult
import unnamed.saveLoginData
import unnamed.withWeight

class WelcomeLoginViewModel : BaseLoginViewModel() {

    init {
        // runCatching swallows any exception from the flag check or logout, so creating the
        // ViewModel never fails here.
        runCatching {
            if (!FeatureFlags.isEnabled()) {
                UserContext.current().logout()
            }
        }
    }

    private val loginHelper = LoginHelper()
    /**
     * Kept private and mutable; the UI only sees the read-only loading view. It is set by the
     * login progress callback, cleared by any dialog button, and set then cleared by
     * startReactive.
     */
    private val loadingState = MutableStateFlow(false)

    val loading: StateFlow<Boolean> = loadingState

    fun dealGoogleSingInResult(data: Intent) {
        loginHelper.dealGoogleSingInResult(data) { account ->
            viewModelScope.launch {
                val result = loginHelper.loginAccount(account, {
                    // Only the exact title "Wanderer" marks the user as a wanderer; any other
                    // title stores false.
                    UserContext.setWanderer(it.user.userID, it.user.userTitle == "Wanderer")
                    saveLoginData(it)
                    navigateAfterLogin(
                        it.user.userID,
                        deeplinkUri,
                        it.onBoarding,
                        it.user.onBoarding
                    )
                },{
                    loadingState.value = it
                })
                // A non-null result from loginAccount is forwarded to AppEvents; a null result
                // sends nothing.
                result?.let {
                    AppEvents.dispatch(it)
                }
            }
        }
    }

    fun getSignInIntent(context: Context): Intent {
        return loginHelper.getSignInIntent(context)
    }

    fun observeReactiveAccount(context: Context) {
        // The coroutine holds the context only weakly, so it does not keep an Activity alive. Each
        // event re-reads it and is skipped if it was collected or the Activity is destroyed.
        val contextRef = WeakReference(context)
        launch {
            AppEvents.awaitEvent { reactiveData ->
                val context = contextRef.get()
                if (reactiveData is ReactiveData && context != null &&
                    !(context is Activity && context.isDestroyed)
                ) {
                    val title = context.getString(pdb.app.wording.R.string.reactive_account)
                    // The message reads part 1, bold user name, part 2, bold delete date, part 3,
                    // bold expire date, part 4. No space is added before parts 3 and 4, so their
                    // strings supply their own spacing.
                    val content = SpannedString(PBDTextView.RangeSafeSpannable({}).apply {
                        append(context.getString(pdb.app.wording.R.string.reactive_account_content_part_1))
                        append(" ")
                        inSpans(CustomTypefaceSpan(Typeface.DEFAULT.withWeight(500, false))) {
                            append(reactiveData.user.userName)
                        }
                        append(" ")
                        append(context.getString(pdb.app.wording.R.string.reactive_account_content_part_2))
                        append(" ")
                        inSpans(CustomTypefaceSpan(Typeface.DEFAULT.withWeight(500, false))) {
                            append(DateFormatter.formatDate(reactiveData.deleteDate))
                        }
                        append(context.getString(pdb.app.wording.R.string.reactive_account_content_part_3))
                        append(" ")
                        inSpans(CustomTypefaceSpan(Typeface.DEFAULT.withWeight(500, false))) {
                            append(DateFormatter.formatDate(reactiveData.expireDate))
                        }
                        append(context.getString(pdb.app.wording.R.string.reactive_account_content_part_4))
                    })

                    val dialog = ActionDialog(
                        context,
                        title,
                        content,
                    ) {
                        // Only the OK action starts reactivation. Cancel or OK both clear loading
                        // at once, and startReactive sets it again inside its own coroutine.
                        if (it.id == R.id.common_ok) {
                            startReactive(reactiveData)
                        }
                        loadingState.value = false
                    }
                    val actions: Array<ActionDialog.Action> = arrayOf(
                        ActionDialog.Action(
                            R.id.common_ok,
                            context.getString(pdb.app.wording.R.string.reactive),
                        ),
                        ActionDialog.cancel()
                    )
                    dialog.addActionArray(actions, false)
                        .show()
                }
            }
        }
    }

    private fun startReactive(data: ReactiveData) {
        launch {
            try {
                loadingState.value = true
                val response = LanguageConstants.apiHolder.retrofit()
                    .create(AuthApi::class.java).reactivateAccount(ActiveAccountReqBody(data.auth))
                // An error in the response ends the attempt without saving or navigating; the
                // finally block still clears loading.
                if (response.error.hasError()) return@launch
                saveAuthResult(response)
                navigateAfterReactivate(
                    response.data.user.userID,
                    deeplinkUri,
                    userOnBoarding = response.data.user.onBoarding
                )
            } catch (e: Throwable) {
                // Any failure, including network errors, is logged and handed to handle instead of
                // crashing the coroutine.
                LogTag.error("PDB_LOGIN", e)
                e.handle()
            } finally {
                // Runs on success, early return and failure, so the loading flag is always
                // cleared.
                loadingState.value = false
            }
        }
    }
}
