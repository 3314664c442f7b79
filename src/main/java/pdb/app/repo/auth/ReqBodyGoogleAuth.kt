/*
 * The login body carrying a Google ID token in the field idToken.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class ReqBodyGoogleAuth(
    val idToken: String,
) : RequestBody
