/*
 * Holds an audio item's content type string and its integer duration.
 */
package pdb.app.repo.post

import androidx.annotation.Keep

@Keep
data class AudioContentType(val contentType: String, val duration: Int)
