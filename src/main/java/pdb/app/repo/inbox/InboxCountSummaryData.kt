/*
 * Wraps one Summary value that Gson reads from the JSON key "summary".
 */
package pdb.app.repo.inbox

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming what Gson reads by reflection.
 */
@Keep
data class InboxCountSummaryData(
    @SerializedName(value = "summary")
    val summary: Summary,
)
