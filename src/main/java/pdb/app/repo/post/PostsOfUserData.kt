/*
 * One page of posts parsed by Gson from the results, total and cursor fields, exposed to paging
 * code through PagedData.
 */
package pdb.app.repo.post

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData

@Keep
data class PostsOfUserData(
    @SerializedName("results")
    val posts : List<Post>,
    @SerializedName("total")
    val total: Int,
    @SerializedName("cursor")
    val cursor: Cursor
): PagedData {
    /**
     * Counts only the posts in this page, not the server-reported total.
     */
    override fun count() = posts.size
    /**
     * The end of paging is decided by the cursor alone, not by comparing count with total.
     */
    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }
}
