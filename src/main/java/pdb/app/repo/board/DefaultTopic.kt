/*
 * Same JSON shape as BoardsByTypeData, with results stored as topics, but it does not implement
 * Pageable.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName

@Keep
data class DefaultTopic(
    @SerializedName("boardTypeID") val boardTypeID: String,
    @SerializedName("cursor") val cursor: Cursor,
    @SerializedName("results") val topics: List<Board>,
)
