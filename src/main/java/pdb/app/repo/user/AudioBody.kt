/*
 * Payload class holding a list of audio strings as "audios".
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class AudioBody(
    val audios: List<String>
)
