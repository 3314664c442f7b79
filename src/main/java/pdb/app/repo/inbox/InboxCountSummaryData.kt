package pdb.app.repo.inbox

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class InboxCountSummaryData(
    @JsonName(value = "summary")
    val summary: Summary,
)
