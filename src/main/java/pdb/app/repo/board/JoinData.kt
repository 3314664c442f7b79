package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Carries only the approval flag back from a join call.
 */
@Keep
data class JoinData(
    @JsonName("needApprove")
    val needApprove: Boolean
)
