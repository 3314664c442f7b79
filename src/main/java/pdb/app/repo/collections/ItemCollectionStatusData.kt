/*
 * One page of collections from an item's status lookup, with the total, a paging cursor, the
 * item's collected status and the results.
 */
package pdb.app.repo.collections

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName

@Keep
data class ItemCollectionStatusData(
    @SerializedName("total")
    val total: Int,
    @SerializedName("cursor")
    val cursor: Cursor,
    @SerializedName("collectedStatus")
    val collectedStatus: CollectedStatus,
    @SerializedName("results")
    val results: List<Collection>
)
