package pdb.app.onboarding.api

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class SubcategoryIDSBody(
    @JsonName("subcategoryIDs") val subcategoryIDs: List<String>,
)
