package pdb.app.repo.typology

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Despite the key name, "titles" holds whole profile groups, not strings.
 */
@Keep
data class TrendingProfilesData(
    @JsonName("titles")
    val titles: List<ProfileGroup>
)
