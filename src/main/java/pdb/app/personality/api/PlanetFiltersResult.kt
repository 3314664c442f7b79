package pdb.app.personality.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ma4

/**
 * selectedPropertyIndex has no ma4 name, unlike results.
 */
@Keep
data class PlanetFiltersResult(
    @field:ma4("results")
    val results: List<Filter>,
    val selectedPropertyIndex: Int?
)
