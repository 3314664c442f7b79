/*
 * Wraps the profile groups that arrive under the "titles" key.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrendingProfilesData(
    @SerializedName("titles")
    val titles: List<ProfileGroup>
)
