package pdb.app.repo.auth

import androidx.annotation.Keep

/**
 * One sign-in method bound to the account; email is null for Google binds without one.
 */
@Keep
data class Auth(
    val id: String? = null,
    val email: String? = null,
    /** Whether this method is bound (the Google row offers connecting while it is not). */
    val enabled: Boolean? = null,
)
