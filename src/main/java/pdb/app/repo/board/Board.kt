package pdb.app.repo.board

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Image
import pdb.app.repo.post.Post

/**
 * A board as lists, posts and profiles carry it; [BasicBoardData] is the board page's fuller
 * form. Both are a [BoardFeedItem], with the same join-state rules.
 */
@Keep
data class Board(
    @SerializedName("isSystem") val isSystem: Boolean = false,
    @SerializedName("createDate") val createDate: Long = 0,
    @SerializedName("description") val description: String = "",
    @SerializedName("wiki") val wiki: String = "",
    @SerializedName("id") override val id: String,
    @SerializedName("image") val image: Image? = null,
    @SerializedName("isBanned") val _isBanned: Boolean = false,
    @SerializedName("name") val name: String = "",
    @SerializedName("memberCount") val memberCount: Int = 0,
    @SerializedName("postCount") val postCount: Int = 0,
    @SerializedName("unreadCount") private var unreadCount: Int = 0,
    @SerializedName("userBoardRelation") private var userBoardRelation: String = "none",
    @SerializedName("joinBoardStrategy") private val joinBoardStrategy: String = "direct",
    @SerializedName("source") val source: Source? = null,
    @SerializedName("posts") val posts: List<Post>? = null,
    @SerializedName("boardConstraints") val boardConstraints: List<String>? = null,
    @SerializedName("canPostImage") override val canPostImage: Boolean = false,
    @SerializedName("canPostAudio") override val canPostAudio: Boolean = false,
    // 1 shows the board in the explore layout; not part of the server data.
    @Transient override val viewType: Int = 2,
) : BoardFeedItem {

    // Local member count adjustment after joining or leaving, until the board is reloaded
    private var localIncreaseMember = 0

    override fun isBanned() = _isBanned

    // 3 = banned, 2 = joined, 1 = join pending, 0 = not joined
    override fun joinState(): Int = when {
        isBanned() -> 3
        userBoardRelation == "joined" -> 2
        userBoardRelation == "joinPending" -> 1
        else -> 0
    }

    override fun updateJoinState(state: Int) {
        userBoardRelation = when (state) {
            2 -> {
                localIncreaseMember++
                "joined"
            }

            1 -> "joinPending"

            else -> {
                localIncreaseMember--
                "none"
            }
        }
    }

    /** A board not joined yet, and not banned, can be joined. */
    override fun canJoin(): Boolean = joinState() == 0

    fun updateUnread(count: Int) {
        unreadCount = count
    }

    override fun id() = id

    override fun name() = name

    override fun memberCount() = (memberCount + localIncreaseMember).toLong()

    override fun desc() = description.ifEmpty { wiki }

    override fun coverUrl() = image?.picURL

    override fun unreadCount(): Int? = unreadCount

    override fun joinBoardStrategy() = joinBoardStrategy

    override fun boardConstraints() = boardConstraints

    override fun postCount() = postCount

    override fun wiki() = wiki

    override fun sourceType() = source?.type

    override fun relativeProfileId() = source?.profileID

    override fun relativeProfileListId() = source?.subcategoryID

    override fun relativeCategoryId() = source?.categoryID

    override fun ownSubcategoryName() = source?.subcategoryName

    override fun relativeBoardCovers(): List<String?>? = null
}
