/*
 * A reply that refers to another post, parsed by Gson and shown through the CommunityPost and
 * PostContentBase contracts. Because it inherits from both, shared members name their supertype
 * with super<...>; most use CommunityPost, while updateVote uses PostContentBase. Text, images and
 * the function list can be replaced after parsing by editContent or updateTitleContent, and each
 * edit re-runs parseFunctions on the current function list. Votes, counts, timestamp and deletion
 * are fixed values rather than parsed data.
 */
package pdb.app.repo.post

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import pdb.app.repo.audios.Audio
import pdb.app.repo.board.Board
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.user.UserProfile
import unnamed.CommentEditData
import com.google.gson.annotations.SerializedName
import unnamed.PostContentBase
import unnamed.UpdatePostBusEvent

@Keep
data class ReferReply (
    @SerializedName("author")
    val author: Author,
    @SerializedName("content")
    private var content: String,
    @SerializedName("id")
    val id : String,
    @SerializedName("replyTo")
    val replyTo: ReplyTo?,
    @SerializedName("type")
    val type : String,

    @SerializedName("images")
    private val images: List<PostImage>?,
    val audios: List<Audio>?,
    private var functionList: List<ContentFunction>?= null,
) :  PostContentBase(), CommunityPost {

    // Set by a local edit; the local images take precedence over the server ones
    private var localAudios: List<Audio>?=null
    /**
     * Set only by updateTitleContent; postImages prefers it over the parsed images while it is
     * non-null.
     */
    private var localImages: List<PostImage>?=null
    /**
     * Delegates explicitly to CommunityPost's implementation, since the class has two supertypes.
     */
    override fun postId(): String = super<CommunityPost>.postId()

    override fun boardId(): String = ""
    override fun referFeed(): CommunityPost= super<CommunityPost>.referFeed()

    override fun updateCommentCount(amount: Int) = super<CommunityPost>.updateCommentCount(amount)

    override fun alignMarginDP(): Int? = 42

    override fun headerSubtitle(): String?= super<CommunityPost>.headerSubtitle()

    override fun headerCover(): String? = super<CommunityPost>.headerCover()

    override fun referSummary(): String? = null

    override fun title(): String? = null

    /**
     * Local images win when set: after an update with two images they are returned, but an update
     * carrying null images resets localImages and falls back to the parsed list.
     */
    override fun postImages(): List<PostImage>? = localImages ?: images

    override fun audios(): List<Audio> =  super<CommunityPost>.audios()

    override fun boardName(): String =  super<CommunityPost>.boardName()

    override fun board(): Board? =  super<CommunityPost>.board()

    override fun boardCoverUrl(): String? = super<CommunityPost>.boardCoverUrl()

    override fun author(): UserProfile {
        return author
    }

    override fun authorUsername(): String {
        return author.username
    }

    override fun authorCoverUrl(): String? {
        return author.coverUrl()
    }

    override fun authorUserId(): String? = author.id

    /**
     * The context is unused; the author's userTitle is returned as is.
     */
    override fun authorExtra(context: Context): CharSequence? = author.userTitle

    override fun beenCommentedByMe(): Boolean = super<CommunityPost>.beenCommentedByMe()


    override fun showQuoteBoard(): Boolean = super<CommunityPost>.showQuoteBoard()

    override fun isAIReplies(): Boolean =  super<CommunityPost>.isAIReplies()

    /**
     * Unlike the neighbouring overrides, vote updates go to PostContentBase.
     */
    override fun updateVote(voteType: VoteType) = super<PostContentBase>.updateVote(voteType)

    override fun id(): String = id

    override fun content(): String? = content

    /**
     * Vote flags are always false and the vote and comment counts below are always -1; none of
     * them change with updateVote.
     */
    override fun isVoteUp(): Boolean = false

    override fun isVoteDown(): Boolean = false

    override fun voteUpCount(): Int = -1

    override fun isDeleted(): Boolean = false

    override fun voteDownCount(): Int =  -1

    override fun commentCount(): Int =  -1

    override fun isBoardDetailScene(): Boolean =false

    /**
     * Constant view type 1 for every instance.
     */
    override fun viewType(): Int =  1

    override fun usernameWithMbti(context: Context, onApply: (SpannableStringBuilder.() -> Unit)?): CharSequence {
        return super<CommunityPost>.usernameWithMbti(context, onApply)
    }

    override fun isReply(): Boolean {
      return true
    }

    override fun isEdited(): Boolean? = false

    override fun voteLabels(): List<String>? = null

    override fun hotReplies(): List<PostReply>? = super<CommunityPost>.hotReplies()

    /**
     * Null when there is no replyTo or its author is missing; the same holds for replyUserId.
     */
    override fun replyUsername(): String? {
        return replyTo?.author?.username
    }

    override fun replyUserId(): String? {
        return replyTo?.author?.id
    }

    /**
     * No time is parsed, so the timestamp is always zero.
     */
    override fun timestamp(): Long = 0L

    override fun timePrompt(): String? = super<CommunityPost>.timePrompt()

    /**
     * Content is always replaced, but the function list only when the edit supplies one. For
     * example, an edit with functions = null keeps the previous list, and parseFunctions runs on
     * it again either way.
     */
    override fun editContent(newContent: CommentEditData) {
        content = newContent.content
        newContent.functions?.let {
            functionList = it
        }

        parseFunctions(functionList)
    }

    /**
     * Unlike editContent, this also replaces localImages and localAudios unconditionally, so null
     * values here clear earlier local edits.
     */
    override fun updateTitleContent(updatePostBusEvent: UpdatePostBusEvent) {
        content = updatePostBusEvent.content
        localImages = updatePostBusEvent.postImages
         localAudios = updatePostBusEvent.audios
        updatePostBusEvent.functions?.let {
            functionList = it
        }

        parseFunctions(functionList)
    }

    /**
     * Returns the list as last set by the constructor or an edit.
     */
    override fun functionList(): List<ContentFunction>? = functionList

}
