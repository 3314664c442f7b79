/*
 * Wraps a single message string as a request payload.
 */
package pdb.app.im.api

import androidx.annotation.Keep

@Keep
data class JoinGroupBody(val message: String)
