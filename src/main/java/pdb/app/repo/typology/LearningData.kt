/*
 * Groups learning results into sections under an optional heading.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class LearningData(
    val results: List<LearningResult>,

    // 大标题
    val title: String?
)
