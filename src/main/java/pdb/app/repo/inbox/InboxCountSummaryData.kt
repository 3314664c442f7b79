package pdb.app.repo.inbox

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class InboxCountSummaryData(
    @JsonName(value = "summary")
    val summary: Summary,
)
