/*
 * Single-field data class carrying a birth year as an Int.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class BirthYear(
    val birthYear: Int
)
