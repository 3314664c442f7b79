package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.VoteSystemConfigPayload

/**
 * Response wrapper pairing the "data" payload with "error"; both are declared non-null.
 */
@Keep
data class VoteSystemConfigResult(
    @JsonName("data") val data: VoteSystemConfigPayload,
    @JsonName("error") val error: Error,
)
