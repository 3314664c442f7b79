/*
 * Gson model for the single canEdit flag the server returns.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CanEditData(
    @SerializedName("canEdit") val canEdit: Boolean,
)
