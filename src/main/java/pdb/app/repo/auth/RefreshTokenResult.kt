/*
 * The AuthInfo a token refresh returns, plus the server's error object.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep
import pdb.app.network.AuthInfo
import pdb.app.network.bean.Error

@Keep
data class RefreshTokenResult(
    val data: AuthInfo,
    val error: Error = Error(),
)
