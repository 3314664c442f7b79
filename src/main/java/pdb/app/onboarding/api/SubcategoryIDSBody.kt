package pdb.app.onboarding.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class SubcategoryIDSBody(
    @JsonName("subcategoryIDs") val subcategoryIDs: List<String>,
)
