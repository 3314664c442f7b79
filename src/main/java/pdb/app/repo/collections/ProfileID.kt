package pdb.app.repo.collections

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Request body carrying a single profile ID under the key "profileID".
 */
@Keep
data class ProfileID(
    @JsonName("profileID")
    val profileID: String
)
