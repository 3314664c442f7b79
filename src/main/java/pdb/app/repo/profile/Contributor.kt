package pdb.app.repo.profile

import androidx.annotation.Keep

/**
 * The user who runs a PDB page profile.
 */
@Keep
data class Contributor(
    val id: String,
    val username: String? = null,
)
