/*
 * Gson body wrapping a single subcategory ID under the subcatID key.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubCatID(
    @SerializedName("subcatID")
    val subcatID: String
)
