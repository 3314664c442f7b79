package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both data and error are non-null, so responses need both keys.
 */
@Keep
data class CanCreatePostOnBoardResult(
    @JsonName("data") val data: CanPostData,
    @JsonName("error") val error: Error,
)
