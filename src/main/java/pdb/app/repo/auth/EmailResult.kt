/*
 * A response carrying an email address; data may be null, so check it before reading.
 */
package pdb.app.repo.auth

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class EmailResult(
    val data: EmailData? = null,
    val error: Error = Error(),
)

@Keep
data class EmailData(
    val email: String = "",
)
