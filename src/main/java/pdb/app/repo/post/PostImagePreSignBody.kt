/*
 * Wraps a list of ContentType values, which Gson serializes under the images key.
 */
package pdb.app.repo.post

import androidx.annotation.Keep

@Keep
data class PostImagePreSignBody(
    val images: List<ContentType>
)
