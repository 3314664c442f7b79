/*
 * Gson request body that sends a list of subcategory IDs under "subcategoryIDs".
 */
package pdb.app.onboarding.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubcategoryIDSBody(
    @SerializedName("subcategoryIDs") val subcategoryIDs: List<String>,
)
