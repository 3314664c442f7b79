/*
 * One page of a user's replies with the total and a paging cursor; isNoMore defers to the cursor.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData

@Keep
data class PostReplyOfUserData(
    @SerializedName("results")
    val postComments: List<UAPostReply>?,
    @SerializedName("total")
    val total: Int,
    @SerializedName("cursor")
    val cursor: Cursor,
) : PagedData {

    override fun count(): Int {
        // A missing results array counts as an empty page.
        return postComments?.size ?: 0
    }

    override fun isNoMore() = cursor.isNoMore()

}
