package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import pdb.app.base.router.Router
import pdb.app.common.UserContext
import pdb.app.repo.auth.AuthData
import pdb.app.repo.auth.AuthResult
import pdb.app.repo.auth.ReactiveData
import pdb.app.repo.auth.UserOnboarding

/* The steps after the server signs a user in: the session is kept, then home (with onboarding when due). */

private const val TAG = "PDB_LOGIN"

/**
 * Keeps the signed-in session: the tokens and the user's id and name, which [UserContext] reads
 * when it is built; the Retrofit holder takes the new access token at once.
 */
fun saveLoginData(data: AuthData) {
    val auth = data.auth ?: throw IllegalStateException("login answer without tokens")
    KVStore.get().encode("access_token", auth.accessToken)
    KVStore.get().encode("refresh_token", auth.refreshToken)
    KVStore.get().encode("expired_at", auth.expireAt)
    KVStore.get().encode("user_id", data.user.userID)
    KVStore.get().encode("user_name", data.user.userName)
    LanguageConstants.updateToken(auth.accessToken)
    Logger.i(TAG, "session saved for ${data.user.userID}")
}

fun saveAuthResult(result: AuthResult) = saveLoginData(result.data)

/** The account pending deletion an E40601 answer carries, when it can still be reactivated. */
fun toReactiveData(data: AuthData?): ReactiveData? {
    val auth = data?.reactiveAuth ?: return null
    return ReactiveData(data.user, data.deleteDate, data.expireDate, auth)
}

/**
 * Opens home with [deeplink]; when [onBoardingJson] still asks for onboarding, home gets it and
 * starts the onboarding screens. Answers given before registering are only logged.
 */
fun navigateAfterLogin(
    userId: String,
    deeplink: Uri?,
    preRegistrationOnBoardingData: JsonObject?,
    onBoardingJson: UserOnboarding?,
) {
    Logger.i(TAG, "login done $userId onboarding=$onBoardingJson pre-registration=$preRegistrationOnBoardingData")
    val bundle = onBoardingJson?.takeIf { it.needOnBoarding(userId) }?.let {
        Bundle().apply { putParcelable("userOnboarding", it) }
    }
    Router.toHomeWithLink(deeplink, bundle)
}

fun checkOnBoarding(
    userId: String,
    deeplink: Uri?,
    preRegistrationOnBoardingData: JsonObject?,
    onBoardingJson: UserOnboarding?,
) = navigateAfterLogin(userId, deeplink, preRegistrationOnBoardingData, onBoardingJson)

fun navigateAfterReactivate(userId: String, deeplink: Uri?, userOnBoarding: UserOnboarding?) =
    navigateAfterLogin(userId, deeplink, null, userOnBoarding)

/** One-tap sign-in with the session kept for [userId], then home with the screen's deep link. */
fun Fragment.userSignIn(userId: String) {
    UserContext.login(userId, KVStore.getString("user_name"))
    val deeplink: Uri? = activity?.intent?.getParcelableExtra("deeplinkUrl")
    Router.toHomeWithLink(deeplink, null)
}
