package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName

/**
 * One page of collections, with a cursor, a total and the collected status.
 */
@Keep
data class ItemCollectionStatusData(
    @JsonName("total")
    val total: Int,
    @JsonName("cursor")
    val cursor: Cursor,
    @JsonName("collectedStatus")
    val collectedStatus: CollectedStatus,
    @JsonName("results")
    val results: List<Collection>
)
