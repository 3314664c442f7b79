/*
 * Wraps the user's profile folders; null when the JSON lacks them.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class DefaultFolderData(
    val folders: List<ProfilesFolder>? = null,
)
