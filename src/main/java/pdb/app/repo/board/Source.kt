/*
 * Gson-mapped record identifying a source by its category, profile, property and subcategory IDs,
 * plus a type string.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Subcategory name is read from the subcategoryName key and also accepts the alternate key
 * sourceName.
 */
@Keep
data class Source(
    @SerializedName("categoryID") val categoryID: String,
    @SerializedName("profileID") val profileID: String,
    @SerializedName("propertyID") val propertyID: String,
    @SerializedName("subcategoryID") val subcategoryID: String,
    @SerializedName(value = "subcategoryName", alternate = ["sourceName"]) val subcategoryName: String,
    @SerializedName("type") val type: String,
)
