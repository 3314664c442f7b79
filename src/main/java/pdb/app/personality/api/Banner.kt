package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import unnamed.BannerCard
import com.google.gson.annotations.SerializedName as ma4

@Keep
data class Banner(
    @field:ma4("content")
    override val content: String,

    @field:ma4("id")
    val id: String,

    @field:ma4("image")
    val image: Image?,

    @field:ma4("link")
    override val link: String,

    @field:ma4("title")
    override val title: String,
) : BannerCard {
    /**
     * Null when the banner has no image.
     */
    override val iconUrl: String?
        get() = image?.picURL
}
