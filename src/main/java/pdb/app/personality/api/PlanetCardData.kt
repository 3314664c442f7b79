package pdb.app.personality.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ma4

/**
 * Wraps a single Personality under the "personality" key.
 */
@Keep
data class PlanetCardData(
    @field:ma4("personality")
    val personality: Personality
)
