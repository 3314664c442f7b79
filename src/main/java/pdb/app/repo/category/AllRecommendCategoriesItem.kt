/*
 * A named group of recommended categories, decoded by Gson from the name and categories keys.
 */
package pdb.app.repo.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AllRecommendCategoriesItem(
    @SerializedName("categories") val categories: List<RecommendCategory>,
    @SerializedName("name") val name: String,
)
