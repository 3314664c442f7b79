package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wraps the "activities" JSON list; the list itself is non-null.
 */
@Keep
data class ActivityResult(
    @JsonName("activities")
    val activities: List<Activity>
)
