package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import com.google.gson.annotations.SerializedName as JsonName

/**
 * results may be null, unlike cursor and total, so callers must handle a missing list.
 */
@Keep
data class ProfileListData(
    @JsonName("cursor") val cursor: Cursor,
    @JsonName("results") val results: List<ProfileOnList>?,
    @JsonName("total") val total: Int
)
