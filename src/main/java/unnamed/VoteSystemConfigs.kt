package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.repo.analysis.VoteSystemConfigData

/**
 * The typing systems one can vote in, each with its personalities.
 */
@Keep
data class VoteSystemConfigs(
    @SerializedName("configs") val configs: List<VoteSystemConfigData> = emptyList(),
)

/** The vote system answer's payload. */
typealias VoteSystemConfigPayload = VoteSystemConfigs
