package pdb.app.network

import androidx.annotation.Keep

import pdb.app.network.bean.Image

import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class CMSBanner(
    @JsonName("backgroundImage") val backgroundImage: Image?,
    @JsonName("canClose") val canClose: Boolean,
    @JsonName("content") val content: String,
    @JsonName("id") val id: String,
    @JsonName("isActive") val isActive: Boolean,
    @JsonName("targetLink") val targetLink: String,
    @JsonName("title") val title: String,
)
