/*
 * Holds app-update settings parsed by Gson. @Keep stops shrinking from renaming or removing
 * members that reflection-based parsing needs.
 */
package pdb.app.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppUpdateConfig(
    @SerializedName("ForceUpdateContent") val forceUpdateContent: String,
    @SerializedName("forceUpdateVersion") val forceUpdateVersion: Int,
    @SerializedName("minDisplayInterval") val minDisplayInterval: Int,
    @SerializedName("optionalUpdateContent") val optionalUpdateContent: String,
    @SerializedName("optionalUpdateVersion") val optionalUpdateVersion: Int,
    @SerializedName("title") val title: String,
    @SerializedName("updateActionURL") val updateActionURL: String?,
)
