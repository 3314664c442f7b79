package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Pairs the reply check with an error; both fields are non-null.
 */
@Keep
data class CanReplyPostResult(
    @JsonName("data") val data: CanReplyPostData,
    @JsonName("error") val error: Error,
)
