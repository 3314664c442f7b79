package pdb.app.repo.typology

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Each group holds its own profile list under a title. The JsonName keys here must keep matching
 * the payload.
 */
@Keep
data class ProfileGroup(
    @JsonName("profiles")
    val profiles: List<TrendingProfile>,
    @JsonName("title")
    val title: String,
    @JsonName("itemCountPerPage")
    val itemCountPerPage: Int? = null,
)
