/*
 * Holds one board as Gson reads it from JSON and serves it through the BoardFeedItem interface.
 * Join state comes from the ban flag and the relation string. Joining or leaving rewrites that
 * string in memory and shifts the reported member count by a local offset.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName

@Keep
data class BasicBoardData(
    @SerializedName("boardConstraints") val boardConstraints: List<String>?,
    @SerializedName("boardModPrivileges") val boardModPrivileges: List<String>?,
    @SerializedName("id") override val id: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("isBanned") val _isBanned: Boolean,
    @SerializedName("isBoardMod") val isBoardMod: Boolean,
    @SerializedName("isModerated") val isModerated: Boolean,
    @SerializedName("memberCount") val memberCount: Int,
    @SerializedName("name") val name: String,
    @SerializedName("postCount") val postCount: Int,
    @SerializedName("relatedBoards") val relatedBoards: List<RelatedBoard>?,
    @SerializedName("source") val source: Source?,
    @SerializedName("wiki") val wiki: String,
    @SerializedName("userBoardRelation") private var userBoardRelation: String,
    @SerializedName("joinBoardStrategy") private val joinBoardStrategy: String,
    @SerializedName("canPostImage") override val canPostImage: Boolean = false,
    @SerializedName("canPostAudio") override val canPostAudio: Boolean = false,
    @SerializedName("topMembers") val topMembers: List<Author>? = null
) : BoardFeedItem {

    override val viewType: Int get() = 2

    // Local member count adjustment after joining or leaving, until the board is reloaded
    private var localIncreaseMember = 0

    override fun isBanned() = _isBanned

    // 3 = banned, 2 = joined, 1 = join pending, 0 = not joined
    override fun joinState(): Int {
        // The ban check comes first, so a banned user reads as 3 even when the relation is
        // "joined".
        return if (isBanned()) {
            3
        } else if (userBoardRelation == "joined") {
            2
        } else if (userBoardRelation == "joinPending") {
            1
        } else {
            0
        }
    }

    /**
     * State 2 adds one to the local offset and state 1 leaves it alone. Any other value subtracts
     * one and stores "none". With memberCount 10, joining reports 11 and leaving afterwards
     * reports 10 again.
     */
    override fun updateJoinState(state: Int) {
        userBoardRelation = when (state) {
            2 -> {
                localIncreaseMember++
                "joined"
            }

            1 -> {
                "joinPending"
            }

            else -> {
                localIncreaseMember--
                "none"
            }
        }
    }

    override fun id() = id

    override fun name() = name

    /**
     * The sum is taken in Int and only then widened to Long.
     */
    override fun memberCount() = (memberCount + localIncreaseMember).toLong()

    override fun desc() = wiki

    /**
     * This is null when the board has no image.
     */
    override fun coverUrl() = image?.picURL

    override fun unreadCount(): Int? = null

    override fun joinBoardStrategy() = joinBoardStrategy

    override fun boardConstraints() = boardConstraints

    override fun postCount() = postCount

    override fun wiki() = wiki

    /**
     * These source getters all return null when source is absent.
     */
    override fun sourceType() = source?.type

    override fun relativeProfileId() = source?.profileID

    override fun relativeProfileListId() = source?.subcategoryID

    override fun relativeCategoryId() = source?.categoryID

    override fun ownSubcategoryName() = source?.subcategoryName

    override fun relativeBoardCovers(): List<String?>? {
        // The result has one entry per related board, with null where a board has no image, so
        // positions match relatedBoards. It is null when relatedBoards is null.
        return relatedBoards?.mapTo(ArrayList(relatedBoards.size)) { it.image?.picURL }
    }

}
