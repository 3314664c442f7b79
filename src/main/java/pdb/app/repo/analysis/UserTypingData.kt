/*
 * Holds one page of profiles decoded from JSON. The paged interface reports how many profiles
 * arrived and relies on the cursor for end detection.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.profile.Profile
import com.google.gson.annotations.SerializedName
import unnamed.PagedData as PagedResult

@Keep
data class UserTypingData(
    @SerializedName("results")
    val profiles: List<Profile>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("cursor")
    val cursor: Cursor,
) : PagedResult {
    /**
     * A null profiles list counts as zero rather than throwing.
     */
    override fun count(): Int {
        return profiles?.size ?: 0
    }

    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }
}
