/*
 * The account's email and Google sign-in methods, each null when not present, plus information
 * text.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep

@Keep
data class AuthAccountInfo(
    val auths: Auths = Auths(),
    val information: String = "",
)

@Keep
data class Auths(
    val email: Auth? = null,
    val google: Auth? = null,
)
