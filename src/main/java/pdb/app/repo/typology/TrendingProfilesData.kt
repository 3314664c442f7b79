package pdb.app.repo.typology

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Despite the key name, "titles" holds whole profile groups, not strings.
 */
@Keep
data class TrendingProfilesData(
    @JsonName("titles")
    val titles: List<ProfileGroup>
)
