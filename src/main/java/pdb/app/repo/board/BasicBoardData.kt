package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class BasicBoardData(
    @JsonName("boardConstraints") val boardConstraints: List<String>?,
    @JsonName("boardModPrivileges") val boardModPrivileges: List<String>?,
    @JsonName("id") override val id: String,
    @JsonName("image") val image: Image?,
    @JsonName("isBanned") val _isBanned: Boolean,
    @JsonName("isBoardMod") val isBoardMod: Boolean,
    @JsonName("isModerated") val isModerated: Boolean,
    @JsonName("memberCount") val memberCount: Int,
    @JsonName("name") val name: String,
    @JsonName("postCount") val postCount: Int,
    @JsonName("relatedBoards") val relatedBoards: List<RelatedBoard>?,
    @JsonName("source") val source: Source?,
    @JsonName("wiki") val wiki: String,
    @JsonName("userBoardRelation") private var userBoardRelation: String,
    @JsonName("joinBoardStrategy") private val joinBoardStrategy: String,
    @JsonName("canPostImage") override val canPostImage: Boolean = false,
    @JsonName("canPostAudio") override val canPostAudio: Boolean = false,
    @JsonName("topMembers") val topMembers: List<Author>? = null
) : BoardFeedItem {

    override val viewType: Int get() = 2

    // Local member count adjustment after joining or leaving, until the board is reloaded
    private var localIncreaseMember = 0

    override fun isBanned() = _isBanned

    // 3 = banned, 2 = joined, 1 = join pending, 0 = not joined
    override fun joinState(): Int {
        // Banned is checked first, so a banned user reads as 3 even when the stored relation is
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
     * Only 2 adds one member and only 1 leaves the count unchanged. Any other value, including 3,
     * subtracts one and stores "none", so banned state is never set here.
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
     * For example, 10 members from the server, then joined once, gives 11; leaving afterwards
     * brings it back to 10.
     */
    override fun memberCount() = (memberCount + localIncreaseMember).toLong()

    override fun desc() = wiki

    override fun coverUrl() = image?.picURL

    override fun unreadCount(): Int? = null

    override fun joinBoardStrategy() = joinBoardStrategy

    override fun boardConstraints() = boardConstraints

    override fun postCount() = postCount

    override fun wiki() = wiki

    override fun sourceType() = source?.type

    override fun relativeProfileId() = source?.profileID

    override fun relativeProfileListId() = source?.subcategoryID

    override fun relativeCategoryId() = source?.categoryID

    override fun ownSubcategoryName() = source?.subcategoryName

    override fun relativeBoardCovers(): List<String?>? {
        // Boards without an image stay as null entries, so covers keep the same positions as
        // relatedBoards.
        return relatedBoards?.mapTo(ArrayList(relatedBoards.size)) { it.image?.picURL }
    }

}
