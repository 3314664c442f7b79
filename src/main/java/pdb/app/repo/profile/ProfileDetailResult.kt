/*
 * Gson envelope holding the profile data under data and an error object under error.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileDetailResult(
    @SerializedName("data") val data: ProfileData,
    @SerializedName("error") val error: Error
)
