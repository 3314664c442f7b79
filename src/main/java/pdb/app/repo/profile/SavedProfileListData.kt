/*
 * Holds one page of saved subcategories parsed from JSON and reports its item count and whether
 * more pages follow through PagedData.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName
import unnamed.PagedData

@Keep
data class SavedProfileListData(
    @SerializedName("results")
    val stories: List<ActivitySubcategory>?,
    @SerializedName("total")
    val total: Int,
    @SerializedName("cursor")
    val cursor: Cursor,
) : PagedData {

    override fun count(): Int {
        // A null results list counts as zero items.
        return stories?.size ?: 0
    }

    override fun isNoMore() = cursor.isNoMore()
}
