package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import unnamed.JsonName

/**
 * data and error are both non-null, so responses need both keys.
 */
@Keep
data class CanEditResult(
    @JsonName("data") val data: CanEditData,
    @JsonName("error") val error: Error,
)
