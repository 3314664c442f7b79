/*
 * Holds an audio content type and an integer duration, both required.
 */
package pdb.app.network.aws

import androidx.annotation.Keep

@Keep
data class AudioSignBody(
    val contentType: String,
    val duration: Int
)
