package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Request body carrying a single subcategory ID under the key "subcatID".
 */
@Keep
data class SubCatID(
    @JsonName("subcatID")
    val subcatID: String
)
