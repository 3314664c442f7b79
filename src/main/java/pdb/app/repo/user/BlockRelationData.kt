package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The viewer's block relation to a user after blocking or unblocking.
 */
@Keep
data class BlockRelationData(
    @SerializedName("blockRelationStatus") val blockRelationStatus: String? = null,
)
