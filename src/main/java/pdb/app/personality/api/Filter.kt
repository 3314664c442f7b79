package pdb.app.personality.api

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as ma4

/**
 * subFilters nests further Filters to any depth, or is null.
 */
@Keep
data class Filter(
    @field:ma4("image")
    val image: Image?,

    @field:ma4("name")
    val name: String,

    @field:ma4("source")
    val source: String,

    @field:ma4("sourceID")
    val sourceID: String,

    @field:ma4("subFilters")
    val subFilters: List<Filter>?,

    @field:ma4("catIcon")
    val catIcon: Image?
)
