package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CMSErrorData(
    @JsonName("lang") val lang: String,
    @JsonName("wordings") val wordings: Map<String, CMSError>
)
