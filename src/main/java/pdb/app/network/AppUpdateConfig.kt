package pdb.app.network

import androidx.annotation.Keep

import unnamed.JsonName

@Keep
data class AppUpdateConfig(
    @JsonName("ForceUpdateContent") val ForceUpdateContent: String,
    @JsonName("forceUpdateVersion") val forceUpdateVersion: Int,
    @JsonName("minDisplayInterval") val minDisplayInterval: Int,
    @JsonName("optionalUpdateContent") val optionalUpdateContent: String,
    @JsonName("optionalUpdateVersion") val optionalUpdateVersion: Int,
    @JsonName("title") val title: String,
    @JsonName("updateActionURL") val updateActionURL: String?,
)
