package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The note sent with a join request to a board that approves members.
 */
@Keep
data class BoardJoinMessage(
    @SerializedName("message") val message: String,
)
