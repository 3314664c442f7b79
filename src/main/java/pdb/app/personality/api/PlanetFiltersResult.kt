package pdb.app.personality.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * selectedPropertyIndex has no SerializedName, unlike results.
 */
@Keep
data class PlanetFiltersResult(
    @field:SerializedName("results")
    val results: List<Filter>,
    val selectedPropertyIndex: Int?
)
