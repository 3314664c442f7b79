/*
 * Response envelope whose only content is the category under the category key.
 */
package pdb.app.repo.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryInfoData(
    @SerializedName("category") val category: BasicCategoryInfo,
)
