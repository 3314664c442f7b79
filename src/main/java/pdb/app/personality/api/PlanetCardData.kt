/*
 * Gson wrapper that holds one Personality under the "personality" key.
 */
package pdb.app.personality.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlanetCardData(
    @field:SerializedName("personality")
    val personality: Personality
)
