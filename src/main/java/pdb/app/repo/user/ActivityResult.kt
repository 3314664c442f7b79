/*
 * Gson-mapped response that wraps the Activity list under "activities".
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ActivityResult(
    @SerializedName("activities")
    val activities: List<Activity>
)
