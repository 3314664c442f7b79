/*
 * Groups quiz banners, exposing subTitle as title and the optional targetLink as actionUrl.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class QuizzeResult(
    val results: List<QuizzeBanner>,
    val subTitle: String,
    val targetLink: String?,
    val type: String
) {
    val title get() = subTitle
    val actionUrl get() = targetLink
}
