/*
 * Carries what Gson reads from JSON about a board before joining: its rules, member count and
 * flags on approval and join messages.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName

@Keep
data class JoinBoardInfo(
    @SerializedName("boardID")
    val boardID: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("globalRules")
    val globalRules: List<String>,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("joinToPost")
    val joinToPost: Boolean,
    @SerializedName("members")
    val members: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("needApprove")
    val needApprove: Boolean,
    @SerializedName("needJoinMessage")
    val needJoinMessage: Boolean,
    @SerializedName("rules")
    val rules: List<Rule>,
    @SerializedName("showDialog")
    val showDialog: Boolean
)
