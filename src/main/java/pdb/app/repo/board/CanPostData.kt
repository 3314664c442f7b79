package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only the canPost flag; errors live in CanCreatePostOnBoardResult.
 */
@Keep
data class CanPostData (
    @JsonName("canPost") val canPost: Boolean,
)
