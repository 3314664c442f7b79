/*
 * Gson-mapped behaviour text and count, read by Activity's countDesc and countInfo.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActivityInfo(
    @SerializedName("behaviour")
    val behaviour: String,
    @SerializedName("count")
    val count: Int
)
