package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Same fields as BoardsByTypeData but not Pageable; "results" fills topics.
 */
@Keep
data class DefaultTopic(
    @JsonName("boardTypeID") val boardTypeID: String,
    @JsonName("cursor") val cursor: Cursor,
    @JsonName("results") val topics: List<Board>,
)
