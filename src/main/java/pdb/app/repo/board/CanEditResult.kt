/*
 * Gson response pairing CanEditData with an Error, read from its data and error keys.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Error
import com.google.gson.annotations.SerializedName

@Keep
data class CanEditResult(
    @SerializedName("data") val data: CanEditData,
    @SerializedName("error") val error: Error,
)
