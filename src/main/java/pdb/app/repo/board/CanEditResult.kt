package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName as JsonName

/**
 * data and error are both non-null, so responses need both keys.
 */
@Keep
data class CanEditResult(
    @JsonName("data") val data: CanEditData,
    @JsonName("error") val error: Error,
)
