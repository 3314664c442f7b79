package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName

/**
 * results and op may be null, so callers must handle their absence.
 */
@Keep
data class PostReplyData(
    @JsonName("cursor")
    val cursor: Cursor,
    @JsonName("hasMore")
    val hasMore: Boolean,
    @JsonName("results")
    val results: List<PostReply>?,
    @JsonName("op")
    val op: OP?
)
