/*
 * Holds user page text and flags; Kotlin callers that omit them get showChemistry true and
 * relationshipWordings null.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class UserPageConfig(
    val hostChemistryLink: String?,
    val hostDefaultBio: String?,
    val guestDefaultBio: String?,
    val showChemistry: Boolean = true,
    val relationshipWordings: List<RelationWording>? = null
)
