/*
 * Gson-mapped wrapper holding one AgeStatus under the "ageStatus" key.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AgeStatusData(
    @SerializedName("ageStatus") val ageStatus: AgeStatus
)
