/*
 * Banner entry read by Gson through its serialized names and exposed as a BannerCard. iconUrl is
 * derived on each read from the image's picURL and is null whenever image is null.
 */
package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.BannerCard
import com.google.gson.annotations.SerializedName

@Keep
data class Banner(
    @field:SerializedName("content")
    override val content: String,

    @field:SerializedName("id")
    val id: String,

    @field:SerializedName("image")
    val image: Image?,

    @field:SerializedName("link")
    override val link: String,

    @field:SerializedName("title")
    override val title: String,
) : BannerCard {
    override val iconUrl: String?
        get() = image?.picURL
}
