/*
 * Gson response pairing CanReplyPostData with an Error, read from the data and error keys.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class CanReplyPostResult(
    @SerializedName("data") val data: CanReplyPostData,
    @SerializedName("error") val error: Error,
)
