/*
 * One selectable division choice: its id and shown name.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class Division(
    val id: String,
    val name: String,
)
