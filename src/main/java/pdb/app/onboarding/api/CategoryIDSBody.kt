package pdb.app.onboarding.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CategoryIDSBody(
    @JsonName("categoryIDs") val categoryIDs: List<String>,
)
