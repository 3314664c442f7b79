package pdb.app.repo.user

import androidx.annotation.Keep

import unnamed.JsonKey

/**
 * Pairs a non-null User with times and visitDate, both Long values.
 */
@Keep
data class LatestVisit(
    @JsonKey("times")
    val times: Long,
    @JsonKey("user")
    val user: User,
    @JsonKey("visitDate")
    val visitDate: Long
)
