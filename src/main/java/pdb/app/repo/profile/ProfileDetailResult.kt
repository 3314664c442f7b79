package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both data and error are declared non-null here.
 */
@Keep
data class ProfileDetailResult(
    @JsonName("data") val data: ProfileData,
    @JsonName("error") val error: Error
)
