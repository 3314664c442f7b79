/*
 * Describes an audio clip by URL, content type and integer duration.
 */
package pdb.app.network.aws

import androidx.annotation.Keep

@Keep
data class AudioExtend(
    val url: String,
    val contentType: String,
    val duration: Int
)
