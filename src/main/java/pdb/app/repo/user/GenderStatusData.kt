package pdb.app.repo.user

import androidx.annotation.Keep

import unnamed.JsonKey

/**
 * Wraps one GenderStatus under the genderStatus key, and that field is never null.
 */
@Keep
data class GenderStatusData(
    @JsonKey("genderStatus")
    val genderStatus: GenderStatus
)
