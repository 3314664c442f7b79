package pdb.app.repo.typology

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each group holds its own profile list under a title. The SerializedName keys here must keep matching
 * the payload.
 */
@Keep
data class ProfileGroup(
    @SerializedName("profiles")
    val profiles: List<TrendingProfile>,
    @SerializedName("title")
    val title: String,
    @SerializedName("itemCountPerPage")
    val itemCountPerPage: Int? = null,
)
