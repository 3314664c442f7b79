/*
 * Holds a nullable list of Division entries and a nullable displayDivision string.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class UserDivisionListData(
    val divisions: List<Division>?,
    val displayDivision: String?
)
