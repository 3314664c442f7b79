/*
 * Pairs a tab's display title with its type string, both required.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep

@Keep
data class Tab(
    val title: String,
    val type: String
)
