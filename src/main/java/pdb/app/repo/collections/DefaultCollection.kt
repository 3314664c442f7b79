/*
 * Server summary of a default collection whose item count can also be raised locally.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName

@Keep
data class DefaultCollection(
    @SerializedName("author")
    val author: Author,
    @SerializedName("cover")
    val cover: Image?,
    @SerializedName("itemCount")
    private val itemCount: Int,
    @SerializedName("sortCapacityLimit")
    val sortCapacityLimit: Int?,
    @SerializedName("updateTimestamp")
    val updateTimestamp: Long,
) {
    /**
     * Local change added to the server count, so 5 from the server plus 2 here makes itemCount()
     * return 7.
     */
    var localIncreaseItemCount = 0

    fun itemCount() = itemCount + localIncreaseItemCount
}
