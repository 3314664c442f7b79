/*
 * Profile list page with a cursor and a total; results may be null, so check for null, not just
 * empty.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileListData(
    @SerializedName("cursor") val cursor: Cursor,
    @SerializedName("results") val results: List<ProfileOnList>?,
    @SerializedName("total") val total: Int
)
