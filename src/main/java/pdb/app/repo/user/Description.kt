/*
 * Text with an optional link to open; both may be null.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class Description(
    val content: String? = null,
    val targetLink: String? = null,
)
