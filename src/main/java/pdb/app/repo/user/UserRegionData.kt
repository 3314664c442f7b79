/*
 * Holds the single UserRegion that Gson reads from the JSON "region" key.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserRegionData(
    @SerializedName("region")
    val region: UserRegion
)
