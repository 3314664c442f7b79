package pdb.app.repo.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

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
