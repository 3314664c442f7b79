/*
 * One tab entry: its display title and a type string.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class Tab(
    val title: String,
    val type: String
)
