/*
 * Request body carrying an auth string and a device tag that defaults to "android".
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class ActiveAccountReqBody(
    val auth: String,
    val device: String = "android",
) : RequestBody
