/*
 * A section of learning items with a subtitle and optional link.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class LearningResult(
    val results: List<Learning>,
    val subTitle: String,
    val targetLink: String?
) {

    val actionUrl: String?
        get() = targetLink
    /**
     * Reads back subTitle.
     */
    val title: String
        get() = subTitle
}
