/*
 * Gson model of two server flags, collectedByCreated and collectedByDefault, that report where an
 * item is collected.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectedStatus(
    @field:SerializedName("collectedByCreated")
    val collectedByCreated: Boolean,
    @field:SerializedName("collectedByDefault")
    val collectedByDefault: Boolean
)
