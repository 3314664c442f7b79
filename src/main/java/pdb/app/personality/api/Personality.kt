package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as ma4

/**
 * banners and title are non-null, but either image may be absent.
 */
@Keep
data class Personality(
    @field:ma4("banners")
    val banners: List<Banner>,

    @field:ma4("id")
    val id: String,

    @field:ma4("leftImage")
    val leftImage: Image?,

    @field:ma4("rightImage")
    val rightImage: Image?,

    @field:ma4("title")
    val title: String,

    @field:ma4("showPlanet")
    val showPlanet: Boolean,
)
