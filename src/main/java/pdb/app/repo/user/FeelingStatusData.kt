/*
 * Wraps the relationshipStatus field of a feeling status response.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeelingStatusData(
    @SerializedName("relationshipStatus") val relationshipStatus: FeelingStatus? = null,
)
