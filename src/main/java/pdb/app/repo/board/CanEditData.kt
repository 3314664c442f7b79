package pdb.app.repo.board

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Holds only the canEdit flag, with no further permission detail.
 */
@Keep
data class CanEditData(
    @JsonName("canEdit") val canEdit: Boolean,
)
