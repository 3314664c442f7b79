/*
 * Wraps a response whose "data" holds the vote system payload, alongside an "error" object.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName
import unnamed.VoteSystemConfigPayload

@Keep
data class VoteSystemConfigResult(
    @SerializedName("data") val data: VoteSystemConfigPayload,
    @SerializedName("error") val error: Error,
)
