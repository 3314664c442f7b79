/*
 * Personality read by Gson, holding its banner list, optional left and right images, title and
 * showPlanet flag. Gson fills fields by reflection, so an absent key can leave a non-null-typed
 * field null.
 */
package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class Personality(
    @field:SerializedName("banners")
    val banners: List<Banner>,

    @field:SerializedName("id")
    val id: String,

    @field:SerializedName("leftImage")
    val leftImage: Image?,

    @field:SerializedName("rightImage")
    val rightImage: Image?,

    @field:SerializedName("title")
    val title: String,

    @field:SerializedName("showPlanet")
    val showPlanet: Boolean,
)
