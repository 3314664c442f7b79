/*
 * Describes a banner parsed by Gson: text, a target link, and flags for whether it is active and
 * can be closed.
 */
package pdb.app.network

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName

@Keep
data class CMSBanner(
    @SerializedName("backgroundImage") val backgroundImage: Image?,
    @SerializedName("canClose") val canClose: Boolean,
    @SerializedName("content") val content: String,
    @SerializedName("id") val id: String,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("targetLink") val targetLink: String,
    @SerializedName("title") val title: String,
)
