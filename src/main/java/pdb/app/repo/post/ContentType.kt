/*
 * Wraps a single content type string as a plain data holder.
 */
package pdb.app.repo.post

import androidx.annotation.Keep

@Keep
data class ContentType(val contentType: String)
