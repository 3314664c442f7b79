/*
 * Holds a server string paired with a token, kept by @Keep.
 */
package pdb.app.network.ws

import androidx.annotation.Keep

@Keep
data class WSToken (
    val server: String,
    val token: String
)
