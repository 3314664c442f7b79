package pdb.app.repo.board

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Only the canPost flag; errors live in CanCreatePostOnBoardResult.
 */
@Keep
data class CanPostData (
    @JsonName("canPost") val canPost: Boolean,
)
