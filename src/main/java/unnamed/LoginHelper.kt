package unnamed

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import pdb.app.repo.auth.AuthData
import pdb.app.repo.auth.ReactiveData
import pdb.app.repo.auth.ReqBodyGoogleAuth
import kotlin.coroutines.cancellation.CancellationException

/**
 * Google sign-in of the welcome screen: the account picker's intent, its answer, and the app
 * sign-in with the account's id token.
 */
class LoginHelper {

    private val options: GoogleSignInOptions
        get() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()

    fun getSignInIntent(context: Context): Intent = GoogleSignIn.getClient(context, options).signInIntent

    /** Hands the picked account to [onAccount]; a cancelled or failed pick is only logged. */
    fun dealGoogleSingInResult(data: Intent, onAccount: (GoogleSignInAccount) -> Unit) {
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            Logger.warn(TAG, "google sign-in failed ${e.statusCode}")
            return
        }
        onAccount(account)
    }

    /**
     * Signs in to the app with [account]'s id token. On success [onLogin] gets the answer; an
     * account pending deletion (E40601) comes back as [ReactiveData] so it can be offered for
     * reactivation; other errors are shown and give null. [onLoading] is true while the request runs.
     */
    suspend fun loginAccount(
        account: GoogleSignInAccount,
        onLogin: (AuthData) -> Unit,
        onLoading: (Boolean) -> Unit,
    ): ReactiveData? {
        val idToken = account.idToken
        if (idToken.isNullOrEmpty()) {
            Logger.warn(TAG, "google account without id token")
            return null
        }
        onLoading(true)
        try {
            val result = LanguageConstants.retrofit().create(AuthApi::class.java)
                .loginWithGoogle(ReqBodyGoogleAuth(idToken).toRequestBody())
            if (result.error.hasError(showToast = false)) {
                if (result.error.code == "E40601") {
                    toReactiveData(result.data)?.let { return it }
                }
                result.error.showError()
                return null
            }
            onLogin(result.data)
            return null
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Logger.error(TAG, e)
            e.handle()
            return null
        } finally {
            onLoading(false)
        }
    }

    private companion object {
        const val TAG = "PDB_LOGIN"
    }
}
