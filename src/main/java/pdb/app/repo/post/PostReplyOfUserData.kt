package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData

@Keep
data class PostReplyOfUserData(
    @JsonName("results")
    val postComments: List<UAPostReply>?,
    @JsonName("total")
    val total: Int,
    @JsonName("cursor")
    val cursor: Cursor,
) : PagedData {

    /**
     * Returns 0 when results is null; total is not used here.
     */
    override fun count(): Int {
        return postComments?.size ?: 0
    }

    /**
     * The end of paging comes from the cursor.
     */
    override fun isNoMore() = cursor.isNoMore()

}
