/*
 * Gson wrapper around CollectedStatus under the "collectedStatus" key; isSaved is true when either
 * flag is set and false only when both are false.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CollectedStatusData(
    @field:SerializedName("collectedStatus")
    val collectedStatus: CollectedStatus
) {
    fun isSaved() = collectedStatus.collectedByDefault || collectedStatus.collectedByCreated
}
