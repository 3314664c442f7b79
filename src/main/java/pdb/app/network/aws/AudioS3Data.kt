/*
 * Pairs an AudioExtend with a metadata string, both required and non-null.
 */
package pdb.app.network.aws

import androidx.annotation.Keep

@Keep
data class AudioS3Data(
    val audioExtend: AudioExtend,
    val metadata: String
)
