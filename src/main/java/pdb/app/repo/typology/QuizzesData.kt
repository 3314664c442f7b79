/*
 * Top-level quiz payload: an optional title and optional list of result groups.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class QuizzesData(
    val results: List<QuizzeResult>?,
    val title: String?
)
