package pdb.app.repo.community

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Cursor

/**
 * One page of a feed and the cursor of the next.
 */
@Keep
data class SortedFeedsData(
    @SerializedName("results") val results: List<SortedFeedData>,
    @SerializedName("cursor") val cursor: Cursor,
)
