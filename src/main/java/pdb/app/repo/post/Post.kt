/*
 * Holds one post parsed by Gson from JSON, accepting two key spellings for several fields through
 * alternate names, and serves it through the CommunityPost accessors. Values from the server stay
 * as parsed, while edits, saves, votes and new comments made on the device are kept in private
 * local fields or in counters from PostContentBase. The accessors prefer those local values when
 * they are set. updateTitleContent, updateSavedByMe, updateCommentCount and updateVote are the
 * ways to change a post, and the display getters read the merged result.
 */
package pdb.app.repo.post

import android.content.Context
import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import pdb.app.repo.audios.Audio
import pdb.app.repo.board.Board
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.user.UserProfile
import com.google.gson.annotations.SerializedName
import unnamed.PostContentBase
import unnamed.UpdatePostBusEvent

/**
 * Keeps the class and its members from being renamed or removed by code shrinking, so Gson
 * reflection still finds the fields.
 */
@Keep
data class Post(
    @SerializedName("board")
    val board: Board,
    @SerializedName("comment", alternate = ["content"])
    var comment: String,
    @SerializedName("createDate", alternate = ["createTimestamp"])
    val createDate: Long,
    @SerializedName("downVoteCount", alternate = ["dislikeCount"])
    val downVoteCount: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("isHidden")
    val isHidden: Boolean,
    @SerializedName("isPinned")
    @get:JvmName("pinned") val isPinned: Boolean,
    @SerializedName("isReported")
    val isReported: Boolean,
    @SerializedName("replyCount", alternate = ["commentCount"])
    val replyCount: Int,
    @SerializedName("title")
    var title: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("upVoteCount", alternate = ["likeCount"])
    val upVoteCount: Int,
    @SerializedName("updateDate", alternate = ["updateTimestamp"])
    val updateDate: Long,
    @SerializedName("user", alternate = ["author"])
    val user: Author,
    @SerializedName("voteType", alternate = ["myLikeDislikeAction"])
    var voteType: Int,
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("images")
    val images: List<PostImage>?,
    val audios: List<Audio>?,
    private var functionList: List<ContentFunction>? = null,
    var _isBoardDetailScene: Boolean = false,
    var showQuoteBoard: Boolean = true,
    val hotReplies: List<PostReply>?,
    val isFollowed: Boolean = false,
) : PostContentBase(), CommunityPost {

    // An edited image list takes precedence, and a null local list falls back to the images from
    // the server.
    override fun postImages(): List<PostImage>? {
        return localImages ?: images
    }

    // Only updateTitleContent sets this; null means there is no local edit.
    private var localImages: List<PostImage>? = null

    override fun audios(): List<Audio>? {
        return localAudios ?: audios
    }

    private var localAudios: List<Audio>? = null

    // Null until updateSavedByMe is called; after that it overrides the server flag, even when it
    // is false.
    private var localBeenSavedByMe: Boolean? = null

    override fun boardId(): String {
        return board.id
    }

    override fun voteLabels(): List<String>? {
        return null
    }

    override fun author(): UserProfile {
        return user
    }

    override fun authorCoverUrl(): String? {
        return user.image?.picURL
    }

    override fun authorExtra(context: Context): CharSequence? {
        return user.personalities?.joinToString(" - ") {
            it.personality
        }
    }

    override fun authorUserId(): String {
        return user.id
    }

    override fun authorUsername(): String {
        return user.username
    }

    override fun beenSavedByMe(): Boolean {
        return localBeenSavedByMe ?: beenSavedByMe
    }

    override fun board(): Board {
        return board
    }

    override fun boardCoverUrl(): String? {
        return board.coverUrl()
    }

    override fun boardName(): String {
        return board.name
    }
    // Also true once this device has added a comment, even if the server flag is still false.
    override fun beenCommentedByMe(): Boolean {
        return beenCommentedByMe || appendCommentCount > 0
    }
    // Clamped so that local deletions never show a negative count, for example replyCount 1 plus
    // appendCommentCount -2 gives 0.
    override fun commentCount(): Int {
        return (this.replyCount + appendCommentCount).coerceAtLeast(0)
    }

    override fun content(): String {
        return comment
    }

    override fun functionList(): List<ContentFunction>? {
        return functionList
    }
    override fun headerSubtitle(): String {
        // In the board detail scene, non-empty personality labels are joined with " - ", so
        // ["INTJ", ""] gives "INTJ"; with no list it gives an empty string.
        if (isBoardDetailScene()) {
            return user.personalities?.filter {
                it.personality.isNotEmpty()
            }?.joinToString(" - ") {
                it.personality
            } ?: ""
        }
        return user.username
    }

    override fun hotReplies(): List<PostReply>? {
        return hotReplies
    }

    override fun id(): String {
        return id
    }

    override fun isBoardDetailScene(): Boolean {
        return _isBoardDetailScene
    }

    override fun isDeleted(): Boolean {
        return isHidden
    }

    // Equal timestamps count as not edited.
    override fun isEdited(): Boolean? {
        return updateDate > createDate
    }

    // Compares the stored int code, which updateVote keeps in step with the latest VoteType.
    override fun isVoteDown(): Boolean {
        return voteType == VoteType.down().voteType
    }

    override fun isVoteUp(): Boolean {
        return voteType == VoteType.up().voteType
    }

    override fun referFeedId(): String? {
        return null
    }

    // Returns null here because referFeedId returns null.
    override fun referId(): String? {
        return referFeedId()
    }

    override fun referSummary(): String? {
        return null
    }

    override fun timestamp(): Long {
        return createDate
    }

    override fun title(): String? {
        return title
    }

    // The value is a positive or negative delta that is added to the running total, not a
    // replacement count.
    override fun updateCommentCount(value: Int) {
        this.appendCommentCount += value
    }

    override fun updateSavedByMe(value: Boolean) {
        localBeenSavedByMe = value
    }

    override fun updateTitleContent(updatePostBusEvent: UpdatePostBusEvent) {
        title = updatePostBusEvent.title
        comment = updatePostBusEvent.content
        // Assigned even when null, which restores the server images and audios.
        localImages = updatePostBusEvent.postImages
        localAudios = updatePostBusEvent.audios
        // The function list is replaced only when the event carries one; parseFunctions then runs
        // again on whichever list is current.
        updatePostBusEvent.functions?.let {
            functionList = it
        }
        parseFunctions(functionList)
    }

    override fun updateVote(voteType: VoteType) {
        // Lets the base class do its vote bookkeeping first, then stores the code so isVoteUp and
        // isVoteDown show the new choice.
        super<PostContentBase>.updateVote(voteType)
        this.voteType = voteType.voteType
    }

    override fun viewType(): Int {
        return 2
    }

    override fun voteDownCount(): Int {
        // myDownVoteCount from the base class adjusts the server count for this device's own vote.
        return this.downVoteCount + myDownVoteCount
    }

    override fun voteUpCount(): Int {
        return this.upVoteCount + myVoteCount
    }

    override fun showQuoteBoard(): Boolean {
        return showQuoteBoard
    }

}
