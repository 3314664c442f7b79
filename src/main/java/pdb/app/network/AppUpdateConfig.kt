package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class AppUpdateConfig(
    @JsonName("ForceUpdateContent") val forceUpdateContent: String,
    @JsonName("forceUpdateVersion") val forceUpdateVersion: Int,
    @JsonName("minDisplayInterval") val minDisplayInterval: Int,
    @JsonName("optionalUpdateContent") val optionalUpdateContent: String,
    @JsonName("optionalUpdateVersion") val optionalUpdateVersion: Int,
    @JsonName("title") val title: String,
    @JsonName("updateActionURL") val updateActionURL: String?,
)
