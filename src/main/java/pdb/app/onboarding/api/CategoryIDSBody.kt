/*
 * Gson request body that sends a list of category IDs under "categoryIDs".
 */
package pdb.app.onboarding.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryIDSBody(
    @SerializedName("categoryIDs") val categoryIDs: List<String>,
)
