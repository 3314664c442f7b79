/*
 * Wraps a single GenderStatus under the JSON key genderStatus.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GenderStatusData(
    @SerializedName("genderStatus")
    val genderStatus: GenderStatus
)
