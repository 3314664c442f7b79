/*
 * Runs the email code login. requestEmailDigits stores the address and asks the auth API to send a
 * code, and verifyEmailCode later sends that address with the entered code. loading blocks
 * overlapping verifications and is cleared when each attempt ends, and codeInvalid flags one
 * server error code. On success, the login data is saved, the user context is set and onboarding
 * is checked. Exceptions are reported and logged, not rethrown.
 */
package pdb.app.login.email.verification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pdb.app.base.toast.AppToast
import pdb.app.common.UserContext
import pdb.app.login.BaseLoginViewModel
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import pdb.app.wording.R
import unnamed.AppEvents
import unnamed.AppLogger
import unnamed.AuthApi
import unnamed.RetrofitClient
import unnamed.saveLoginData
import unnamed.checkOnBoarding
import unnamed.checkResult
import unnamed.handleError
import unnamed.hasError
import unnamed.reportException
import unnamed.toReactiveData

class EmailVerificationViewModel : BaseLoginViewModel() {
    private var email: String? = null
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableCodeInvalid: MutableLiveData<Boolean> = MutableLiveData(false)
    val codeInvalid: LiveData<Boolean> = mutableCodeInvalid

    fun requestEmailDigits(email: String) {
        viewModelScope.launch {
            try {
                // The address is stored before the request, so verifyEmailCode can still use it
                // even if sending the code fails.
                this@EmailVerificationViewModel.email = email
                val authApi = RetrofitClient.getRetrofit().create(AuthApi::class.java)
                val response = authApi.sendOauthEmailDigits(
                    ReqBodySendEmailDigit(email = email).toRequestBody()
                )
                handleError(response.error)
            } catch (e: Throwable) {
                reportException(e)
                AppLogger.logException("PDB_LOGIN", e)
            }
        }
    }

    fun verifyEmailCode(code: String) {
        // A second tap while a verification is running is ignored.
        if (loading.value == true) {
            return
        }
        // Without an earlier requestEmailDigits call, there is no address to verify.
        if (email.isNullOrEmpty()) {
            AppToast.getInstance()
                .setText(R.string.login_please_give_our_your_email)
                .show()
            return
        }
        // Taking a snapshot means a later requestEmailDigits call cannot change the address used
        // by this request.
        val currentEmail = requireNotNull(email)
        // loading is set synchronously, before the launch, so an immediate second call already
        // hits the guard above.
        mutableLoading.value = true
        viewModelScope.launch {
            try {
                val authApi = RetrofitClient.getRetrofit().create(AuthApi::class.java)
                val login = authApi.loginWithEmail(
                    ReqBodyEmailCodeAuth(
                        email = currentEmail, code = code
                    ).toRequestBody()
                )
                if (hasError(login.error)) {
                    var shouldHandleError = true
                    // E40305 only sets codeInvalid; handleError still runs afterwards.
                    if (login.error.code == "E40305") {
                        mutableCodeInvalid.value = true
                    } else if (login.error.code == "E40601") {
                        // Data attached to this error is posted instead of the default error handling
                        toReactiveData(login.data)?.let {
                            shouldHandleError = false
                            AppEvents.post(it)
                        }
                    }
                    if (shouldHandleError) {
                        handleError(login.error)
                    }
                    // Every error path stops here, before any login data is saved.
                    return@launch
                }
                AppLogger.logDebug("PDB_LOGIN", login.toString())
                checkResult(login.error)
                saveLoginData(login.data)
                // The session is marked temporary only when userTitle equals "Wanderer" exactly.
                UserContext.login(
                    userId = login.data.user.userID,
                    temporary = login.data.user.userTitle
                            == "Wanderer"
                )
                checkOnBoarding(
                    userId = login.data.user.userID,
                    deeplink = deeplinkUri,
                    preRegistrationOnBoardingData = login.data.onBoarding,
                    onBoardingJson = login.data.user.onBoarding
                )
            } catch (e: Throwable) {
                reportException(e)
                AppLogger.logException("PDB_LOGIN", e)
            }
        }.invokeOnCompletion {
            // This runs whether the coroutine returns early, completes, throws or is cancelled, so
            // loading is reset on every path.
            mutableLoading.value = false
        }
    }
}
