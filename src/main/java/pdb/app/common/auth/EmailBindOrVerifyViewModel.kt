/*
 * Sends and checks email verification codes, using a flag to choose between data-authorization and
 * email-binding endpoints, and exposes the outcome as two state flows. sendVerifyCode only fires
 * the request and leaves both flows untouched. verifyCode moves state through LOADING and
 * publishes the request tag on success. Every verifyCode run ends by resetting both flows, so a
 * tag or RESET lasts only until the collectors have had their turn.
 */
package pdb.app.common.auth

import androidx.lifecycle.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.yield
import pdb.app.common.UserViewModel
import pdb.app.repo.auth.ReqBodyEmailCodeAuth
import pdb.app.repo.auth.ReqBodySendEmailDigit
import unnamed.AuthApi
import unnamed.LanguageConstants
import unnamed.LoadState
import unnamed.LogTag
import unnamed.VerifyEvent
import unnamed.handleError

class EmailBindOrVerifyViewModel : UserViewModel() {
    /**
     * The Retrofit service is created the first time api is used and reused after that.
     */
    private val apiLazy = lazy {
        LanguageConstants.retrofit()
            .create(AuthApi::class.java)
    }
    private val api get() = apiLazy.value

    private val mutableState = MutableStateFlow(LoadState.NONE)
    val state: StateFlow<LoadState> = mutableState

    private val mutableEvent = MutableStateFlow(VerifyEvent())
    val event: StateFlow<VerifyEvent> = mutableEvent

    fun sendVerifyCode(email: String, isDataAuth: Boolean) {
        launch {
            try {
                val result = if (isDataAuth) {
                    api.sendTokenAuthDigits(ReqBodySendEmailDigit(email))
                } else {
                    api.sendEmailBindDigits(ReqBodySendEmailDigit(email))
                }
                // Handled errors stop here, and thrown failures are only logged, so neither case
                // changes any state.
                if (handleError(result.error)) {
                    return@launch
                }
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            }
        }
    }

    fun verifyCode(requestTag: String, email: String, code: String, isDataAuth: Boolean) {
        // Drops a second call while one is still in flight.
        if (mutableState.value == LoadState.LOADING) return

        launch {
            try {
                mutableState.value = LoadState.LOADING

                val result = if (isDataAuth) {
                    api.confirmEmailCode(ReqBodyEmailCodeAuth(email, code))
                } else {
                    api.verifyEmailBind(ReqBodyEmailCodeAuth(email, code))
                }
                if (handleError(result.error)) {
                    // A handled "E40305" error becomes RESET and any other handled error becomes
                    // NONE. For example, that code gives LOADING, then RESET, then NONE from
                    // finally.
                    mutableState.value = if (result.error.code == "E40305") LoadState.RESET else LoadState.NONE
                } else {
                    mutableEvent.value = VerifyEvent(requestTag)
                }
                // A reply that came before the call could suspend goes on here within the launch,
                // the screens' collectors queued behind it: they take the tag or RESET before
                // finally clears it.
                yield()
            } catch (e: Throwable) {
                LogTag.error(TAG, e)
            } finally {
                mutableEvent.value = VerifyEvent()
                mutableState.value = LoadState.NONE
            }
        }
    }
}
