package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Kept from shrinking so every JSON-mapped field survives. Rules arrive both as plain globalRules
 * strings and as grouped Rule entries.
 */
@Keep
data class JoinBoardInfo(
    @JsonName("boardID")
    val boardID: String,
    @JsonName("description")
    val description: String,
    @JsonName("globalRules")
    val globalRules: List<String>,
    @JsonName("image")
    val image: Image?,
    @JsonName("joinToPost")
    val joinToPost: Boolean,
    @JsonName("members")
    val members: Int,
    @JsonName("name")
    val name: String,
    @JsonName("needApprove")
    val needApprove: Boolean,
    @JsonName("needJoinMessage")
    val needJoinMessage: Boolean,
    @JsonName("rules")
    val rules: List<Rule>,
    @JsonName("showDialog")
    val showDialog: Boolean
)
