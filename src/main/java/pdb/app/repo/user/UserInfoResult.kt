package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * data is required and non-null; error falls back to Error() when omitted.
 */
@Keep
data class UserInfoResult(
    @JsonName("data")
    val data: UserData,
    @JsonName("error")
    val error: Error = Error()
)
