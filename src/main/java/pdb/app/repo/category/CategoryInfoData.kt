package pdb.app.repo.category

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wrapper holding only the category read from the key category.
 */
@Keep
data class CategoryInfoData(
    @JsonName("category") val category: BasicCategoryInfo,
)
