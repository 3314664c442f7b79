/*
 * Holds the join reply's single flag on whether approval is needed.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JoinData(
    @SerializedName("needApprove")
    val needApprove: Boolean
)
