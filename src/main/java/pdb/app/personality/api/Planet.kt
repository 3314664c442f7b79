package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as ma4

/**
 * Unlike the other models, the image here is non-nullable.
 */
@Keep
data class Planet(
    @field:ma4("id")
    val id: String,

    @field:ma4("personality")
    val personality: String,

    @field:ma4("image")
    val image: Image,
)
