package pdb.app.repo.typology

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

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
