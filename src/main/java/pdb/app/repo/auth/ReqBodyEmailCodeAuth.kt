/*
 * The login body pairing an email address with its verification code.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class ReqBodyEmailCodeAuth(
    val email: String,
    val code: String,
) : RequestBody
