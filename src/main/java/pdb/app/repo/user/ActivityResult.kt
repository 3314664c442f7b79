package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wraps the "activities" JSON list; the list itself is non-null.
 */
@Keep
data class ActivityResult(
    @JsonName("activities")
    val activities: List<Activity>
)
