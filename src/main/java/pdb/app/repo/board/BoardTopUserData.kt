package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName as JsonName

/**
 * results is nullable, so callers must treat null as no users.
 */
@Keep
data class BoardTopUserData(
    @JsonName("results") val results: List<Author>?,
)
