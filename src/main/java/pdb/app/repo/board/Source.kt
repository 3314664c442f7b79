package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class Source(
    @JsonName("categoryID") val categoryID: String,
    @JsonName("profileID") val profileID: String,
    @JsonName("propertyID") val propertyID: String,
    @JsonName("subcategoryID") val subcategoryID: String,
    @JsonName(value = "subcategoryName", alternate = ["sourceName"]) val subcategoryName: String,
    @JsonName("type") val type: String,
)
