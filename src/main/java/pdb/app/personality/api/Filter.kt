/*
 * Filter node read by Gson, where subFilters holds further Filter objects, so the filters form a
 * tree of any depth; subFilters is null when the JSON omits it.
 */
package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class Filter(
    @field:SerializedName("image")
    val image: Image?,

    @field:SerializedName("name")
    val name: String,

    @field:SerializedName("source")
    val source: String,

    @field:SerializedName("sourceID")
    val sourceID: String,

    @field:SerializedName("subFilters")
    val subFilters: List<Filter>?,

    @field:SerializedName("catIcon")
    val catIcon: Image?
)
