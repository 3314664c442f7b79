/*
 * Represents one reply to a post as Gson maps it from JSON, and presents it through the
 * CommunityPost view contract. Most getters read straight from the server fields, and several
 * defer to CommunityPost defaults. Local edits go through updateTitleContent and editContent,
 * which overwrite the text and function list and then re-run parseFunctions. Images and audio set
 * by an update override the server lists until they are set again. The caller's vote is kept as a
 * raw int in myLikeDislikeAction.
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

/**
 * As a data class, equals and hashCode include the private mutable constructor properties, so an
 * edit or vote changes equality.
 */
@Keep
data class UAPostReply(
    @SerializedName("author")
    val author: Author,
    // 我是否已经评论了
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,

    @SerializedName("board")
    val board: Board,
    @SerializedName("commentCount")
    val commentCount: Int,
    @SerializedName("content")
    private var content: String,
    @SerializedName("createTimestamp")
    val createTimestamp: Long,
    @SerializedName("dislikeCount")
    val dislikeCount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("isHidden")
    val isHidden: Boolean,
    @SerializedName("isPinned")
    @get:JvmName("pinned") val isPinned: Boolean,
    @SerializedName("likeCount")
    val likeCount: Int,
    @SerializedName("myLikeDislikeAction")
    private var myLikeDislikeAction: Int,
    @SerializedName("post")
    val post: Post,
    @SerializedName("replyTo")
    val replyTo: ReplyTo,
    @SerializedName("richContent")
    val richContent: String,
    @SerializedName("rootReply")
    val rootReply: RootReply,
    @SerializedName("type")
    val type: String,
    @SerializedName("updateTimestamp")
    private var updateTimestamp: Long,

    @SerializedName("images")
    val images: List<PostImage>?,

    val audios: List<Audio>?,
    private var functionList: List<ContentFunction>? = null,
) : PostContentBase(), CommunityPost {

    /**
     * Only updateTitleContent assigns this, and while it stays null, postImages() falls back to
     * the server images.
     */
    private var localImages: List<PostImage>? = null
    override fun postImages(): List<PostImage>? = localImages ?: images

    /**
     * Set together with localImages, and falls back to the server audios while null.
     */
    private var localAudios: List<Audio>? = null
    override fun audios(): List<Audio>? = localAudios ?: audios

    override fun timePrompt(): String {
        return super<CommunityPost>.timePrompt()
    }

    override fun timestamp(): Long = createTimestamp
    override fun content(): String = content
    override fun authorUsername(): String = author.username
    override fun authorUserId(): String = author.id
    override fun id(): String = id
    override fun postId(): String = post.id
    override fun isAIReplies(): Boolean = super<CommunityPost>.isAIReplies()
    override fun isDeleted(): Boolean = isHidden
    /**
     * Adds getAppendCommentCount() to the server count, so a server count of 4 with an adjustment
     * of 1 reports 5.
     */
    override fun commentCount(): Int = commentCount + getAppendCommentCount()
    /**
     * Server totals are adjusted by the inherited vote offsets, so likeCount 10 with
     * getMyVoteCount() of 1 yields 11.
     */
    override fun voteUpCount(): Int = likeCount + getMyVoteCount()
    override fun voteDownCount(): Int = dislikeCount + getMyDownVoteCount()
    override fun voteLabels(): List<String>? = null
    override fun authorExtra(context: Context): CharSequence {
        return author.userTitle
    }

    override fun boardId(): String = board.id
    override fun boardName(): String = board.name
    override fun boardCoverUrl(): String? = board.coverUrl()

    override fun isBoardDetailScene(): Boolean = true
    override fun showQuoteBoard(): Boolean = true

    /**
     * A stored action matching neither the up nor the down code means neither vote check is true.
     */
    override fun isVoteUp(): Boolean {
        return myLikeDislikeAction == VoteType.upVote().voteType
    }

    override fun isVoteDown(): Boolean {
        return myLikeDislikeAction == VoteType.downVote().voteType
    }

    /**
     * Images and audio are replaced even when the event's values are null, which restores the
     * server lists, but a null function list keeps the previous one.
     */
    override fun updateTitleContent(updatePostBusEvent: UpdatePostBusEvent) {
        content = updatePostBusEvent.content
        localImages = updatePostBusEvent.postImages
        // The edit time comes from the device clock, not the server.
        updateTimestamp = System.currentTimeMillis()

        localAudios = updatePostBusEvent.audios
        val functions = updatePostBusEvent.functions
        if (functions != null) {
            functionList = functions
        }
        // Runs on whatever list is current after the update, so the old list is re-parsed when the
        // event has none.
        parseFunctions(functionList)
    }

    override fun updateVote(voteType: VoteType) {
        // The base update runs first, and the raw code is stored afterwards so that isVoteUp and
        // isVoteDown follow it.
        super<PostContentBase>.updateVote(voteType)
        myLikeDislikeAction = voteType.voteType
    }

    override fun functionList(): List<ContentFunction>? = functionList

    /**
     * Follows the same function-list rule as updateTitleContent, but leaves images and audio
     * untouched.
     */
    override fun editContent(newContent: CommentEditData) {
        content = newContent.content
        newContent.functions?.run {
            functionList = this
        }
        parseFunctions(functionList)
        updateTimestamp = System.currentTimeMillis()
    }

    override fun headerCover(): String = super<CommunityPost>.headerCover()

    override fun usernameWithMbti(
        context: Context,
        block: (spanned: SpannableStringBuilder) -> Unit
    ): CharSequence = super<CommunityPost>.usernameWithMbti(context, block)

    override fun headerSubtitle(): String = super<CommunityPost>.headerSubtitle()
    override fun updateCommentCount(newCount: Int) {
        super<CommunityPost>.updateCommentCount(newCount)
    }

    override fun title(): String? = null
    override fun viewType(): Int = 1

    override fun author(): UserProfile = author

    /**
     * The reference id is the id of the replied-to item.
     */
    override fun referId(): String? {
        return referFeedId()
    }

    override fun referSummary(): String? = replyTo.comment
    /**
     * The ReplyTo object itself serves as the referenced feed.
     */
    override fun referFeed(): CommunityPost = replyTo

    override fun referFeedId(): String? = replyTo.id

    override fun beenCommentedByMe(): Boolean {
        return beenCommentedByMe
    }

    override fun authorCoverUrl(): String? = author.coverUrl()
    override fun hotReplies(): List<PostReply>? {
        return super<CommunityPost>.hotReplies()
    }

    override fun board(): Board {
        return board
    }
}
