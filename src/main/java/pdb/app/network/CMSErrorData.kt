package pdb.app.network

import androidx.annotation.Keep

import unnamed.JsonName

@Keep
data class CMSErrorData(
    @JsonName("lang") val lang: String,
    @JsonName("wordings") val wordings: Map<String, CMSError>
)
