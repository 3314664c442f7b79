package pdb.app.repo.profile

import androidx.annotation.Keep

/**
 * How the votes of one typing system split over its types, most voted first.
 */
@Keep
data class VoteBreakdown(
    val system: String,
    val breakdown: List<BreakdownCount> = emptyList(),
)

@Keep
data class BreakdownCount(
    val personality: String,
    val count: Int,
)
