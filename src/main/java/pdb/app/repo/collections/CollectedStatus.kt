package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Two server flags for one item; either one being true counts as saved.
 */
@Keep
data class CollectedStatus(
    @field:JsonName("collectedByCreated")
    val collectedByCreated: Boolean,
    @field:JsonName("collectedByDefault")
    val collectedByDefault: Boolean
)
