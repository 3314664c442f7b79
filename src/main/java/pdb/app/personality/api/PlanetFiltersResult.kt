package pdb.app.personality.api

import androidx.annotation.Keep
import unnamed.ma4

/**
 * selectedPropertyIndex has no ma4 name, unlike results.
 */
@Keep
data class PlanetFiltersResult(
    @field:ma4("results")
    val results: List<Filter>,
    val selectedPropertyIndex: Int?
)
