package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Error falls back to Error() when the payload has no error.
 */
@Keep
data class UserActivityResult(
    @JsonName("data") val result: ActivityResult,
    @JsonName("error") val error: Error = Error()
)
