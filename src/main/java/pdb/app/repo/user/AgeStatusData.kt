package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Wrapper for the "ageStatus" key; ageStatus must be present, non-null.
 */
@Keep
data class AgeStatusData(
    @JsonName("ageStatus") val ageStatus: AgeStatus
)
