package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * region is non-null with no default, so it must always be supplied.
 */
@Keep
data class UserRegionData(
    @JsonName("region")
    val region: UserRegion
)
