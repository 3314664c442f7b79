package pdb.app.repo.profile

import androidx.annotation.Keep

/**
 * A cast group of a list: the characters and who plays them.
 */
@Keep
data class Cast(
    val id: String,
    val name: String,
)
