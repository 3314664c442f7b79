/*
 * The comment being replied to, parsed by Gson and shown through the CommunityPost contract. Most
 * members use the interface defaults. Because author may be null, the author name and id fall back
 * to empty strings. Votes and counts are fixed at zero, and the object always reports the board
 * detail scene.
 */
package pdb.app.repo.post

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import pdb.app.repo.audios.Audio
import pdb.app.repo.board.Board
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.user.UserProfile
import com.google.gson.annotations.SerializedName

@Keep
data class ReplyTo(
    @SerializedName("comment", alternate = ["content"])
    val comment: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type : String,
    @SerializedName("author")
    val author: Author?
) : CommunityPost {


    override fun id(): String = id

    override fun content(): String = comment

    /**
     * Rich content is just the plain comment text, with no spans.
     */
    override fun richContent(): CharSequence = content()

    override fun postId(): String = super.postId()

    override fun boardId(): String = ""

    override fun referFeed(): CommunityPost = super.referFeed()

    /**
     * An empty string when the author is missing; authorUserId falls back the same way.
     */
    override fun authorUsername(): String = author?.username?:""

    override fun updateCommentCount(amount: Int) = super.updateCommentCount(amount)

    override fun headerSubtitle(): String?= super.headerSubtitle()

    override fun headerCover(): String? = super.headerCover()

    override fun referSummary(): String? = super.referSummary()

    override fun title(): String? = null

    override fun postImages(): List<PostImage> = super.postImages()

    override fun audios(): List<Audio> = super.audios()

    override fun boardName(): String = super.boardName()

    override fun board(): Board? = super.board()

    override fun boardCoverUrl(): String? = super.boardCoverUrl()

    /**
     * Uses the interface default rather than the parsed author field.
     */
    override fun author(): UserProfile = super.author()

    override fun authorUserId(): String = author?.id ?: ""

    override fun authorCoverUrl(): String? = super.authorCoverUrl()

    override fun beenCommentedByMe(): Boolean = super.beenCommentedByMe()

    override fun showQuoteBoard(): Boolean = super.showQuoteBoard()

    override fun isDeleted(): Boolean = super.isDeleted()

    /**
     * Vote flags are false and all counts are zero, independent of the JSON.
     */
    override fun isVoteUp(): Boolean = false

    override fun isVoteDown(): Boolean = false

    override fun voteUpCount(): Int = 0

    override fun voteDownCount(): Int = 0

    override fun commentCount(): Int = 0

    /**
     * Always true here, whereas ReferReply returns false.
     */
    override fun isBoardDetailScene(): Boolean =true

    override fun usernameWithMbti(context: Context, onApply: (SpannableStringBuilder.() -> Unit)?): CharSequence = super.usernameWithMbti(context, onApply)

    override fun timestamp(): Long = 0L

    override fun timePrompt(): String? = super.timePrompt()
}
