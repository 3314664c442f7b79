package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.repo.post.Post

/**
 * The board wiki page: the board, its rules and the top posts of its members.
 */
@Keep
data class BoardDetailData(
    @SerializedName("board") val board: BasicBoardData? = null,
    @SerializedName("rules") val rules: List<Rule>? = null,
    @SerializedName("topUserPosts") val topUserPosts: List<Post>? = null,
)
