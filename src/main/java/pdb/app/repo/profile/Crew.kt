package pdb.app.repo.profile

import androidx.annotation.Keep

/**
 * A crew role (director, writer, ...) that groups the profiles of a list.
 */
@Keep
data class Crew(
    val id: String,
    val name: String,
)
