/*
 * Holds an optional prompt and a possibly null list of audio clips.
 */
package pdb.app.repo.audios

import androidx.annotation.Keep

@Keep
data class AudioData(
    val prompt: String? = null,
    val audios: List<Audio>?,
)
