package pdb.app.repo.profile

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Cursor

/**
 * A page of the profiles another user saved.
 */
@Keep
data class UserSavedProfileData(
    @SerializedName("results") val profiles: List<ProfileOnList>?,
    val total: Int,
    val cursor: Cursor,
) {
    val isNoMore: Boolean get() = cursor.isNoMore
}
