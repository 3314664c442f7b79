package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class DefaultCollection(
    @JsonName("author")
    val author: Author,
    @JsonName("cover")
    val cover: Image?,
    @JsonName("itemCount")
    private val itemCount: Int,
    @JsonName("sortCapacityLimit")
    val sortCapacityLimit: Int?,
    @JsonName("updateTimestamp")
    val updateTimestamp: Long,
) {
    /**
     * Count added locally on top of the server itemCount.
     */
    var localIncreaseItemCount = 0

    /**
     * Server count plus local additions, e.g. 5 from the server with 2 local additions gives 7.
     */
    fun itemCount() = itemCount + localIncreaseItemCount
}
