package pdb.app.repo.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Wraps one GenderStatus under the genderStatus key, and that field is never null.
 */
@Keep
data class GenderStatusData(
    @JsonKey("genderStatus")
    val genderStatus: GenderStatus
)
