package pdb.app.repo.category

import androidx.annotation.Keep

/**
 * Fields carry no SerializedName; title may be null, results may not.
 */
@Keep
data class RecommendCategoryData(
    val results: List<RecommendCategory>,
    val title: String?,
)
