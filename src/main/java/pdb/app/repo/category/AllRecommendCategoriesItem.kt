package pdb.app.repo.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * One named group of recommended categories; categories is never null here.
 */
@Keep
data class AllRecommendCategoriesItem(
    @JsonName("categories") val categories: List<RecommendCategory>,
    @JsonName("name") val name: String,
)
