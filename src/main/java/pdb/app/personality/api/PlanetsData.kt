package pdb.app.personality.api

import androidx.annotation.Keep

/**
 * No field has a SerializedName, and results may be null.
 */
@Keep
data class PlanetsData(
    val title: String,
    val results: List<Planet>?
)
