/*
 * Wraps a profile and its optional board, adding locally counted posts and comments onto the
 * server counts.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep
import pdb.app.repo.board.Board
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileData(
    @SerializedName("profile") val profile: Profile,
    @SerializedName("allowBoardConnecting") val allowBoardConnecting: Boolean,
    @SerializedName("board") val board: Board?,
    val fromServer: Boolean?
) {
    /**
     * These are not constructor parameters, so equals, hashCode and copy ignore them, and a copy
     * restarts at zero.
     */
    private var appendPostCount = 0
    private var appendCommendCount = 0

    // -1 when there is no board and nothing has been appended
    fun postCount(): Int {
        // A board count of 10 plus 2 appended gives 12; with no board and 3 appended, the base is
        // 0, giving 3.
        return (if (appendPostCount != 0)
            (board?.postCount ?: 0) + appendPostCount else board?.postCount)
            ?: -1
    }

    fun commentCount(): Int {
        return profile.commentCount + appendCommendCount
    }

    fun increasePostCount(amount: Int = 1) {
        appendPostCount += amount
    }

    fun increaseCommentCount(amount: Int = 1) {
        appendCommendCount += amount
    }
}
