package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import unnamed.JsonName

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
