package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * region is non-null with no default, so it must always be supplied.
 */
@Keep
data class UserRegionData(
    @JsonName("region")
    val region: UserRegion
)
