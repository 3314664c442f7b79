package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import unnamed.JsonName

/**
 * Error falls back to Error() when the payload has no error.
 */
@Keep
data class UserActivityResult(
    @JsonName("data") val result: ActivityResult,
    @JsonName("error") val error: Error = Error()
)
