package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.profile.Profile
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.PagedData as PagedResult

@Keep
data class UserTypingData(
    @JsonName("results")
    val profiles: List<Profile>?,
    @JsonName("total")
    val total: Int?,
    @JsonName("cursor")
    val cursor: Cursor,
) : PagedResult {
    /**
     * A null profiles list counts as zero. The cursor alone decides whether more pages exist.
     */
    override fun count(): Int {
        return profiles?.size ?: 0
    }

    override fun isNoMore(): Boolean {
        return cursor.isNoMore()
    }
}
