package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wrapper for the "ageStatus" key; ageStatus must be present, non-null.
 */
@Keep
data class AgeStatusData(
    @JsonName("ageStatus") val ageStatus: AgeStatus
)
