/*
 * Planet read by Gson: an id, its personality string and a non-nullable image.
 */
package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class Planet(
    @field:SerializedName("id")
    val id: String,

    @field:SerializedName("personality")
    val personality: String,

    @field:SerializedName("image")
    val image: Image,
)
