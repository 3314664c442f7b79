package pdb.app.repo.auth

import androidx.annotation.Keep
import com.google.gson.JsonObject
import pdb.app.network.AuthInfo
import pdb.app.network.bean.Error

/**
 * The login answer; on error E40601 (account being deleted) data still carries the user and auth
 * for reactivation.
 */
@Keep
data class AuthResult(
    val data: AuthData,
    val error: Error = Error(),
)

@Keep
data class AuthData(
    val auth: AuthInfo? = null,
    val user: AuthUser = AuthUser(),
    /** Onboarding answers given before registering, passed on as they came. */
    val onBoarding: JsonObject? = null,
    val deleteDate: Long = 0,
    val expireDate: Long = 0,
    /** Token that reactivates an account pending deletion. */
    val reactiveAuth: String? = null,
)

@Keep
data class AuthUser(
    val userID: String = "",
    val userName: String = "",
    val userTitle: String? = null,
    val onBoarding: UserOnboarding? = null,
)
