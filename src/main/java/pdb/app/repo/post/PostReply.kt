/*
 * Models a community reply that Gson fills from server JSON and that feed screens read through the
 * CommunityPost interface. After deserialization, preParse must run to turn the raw creator map
 * into a profile; until it succeeds, every author accessor falls back to the author field. Local
 * edits change content, function list and updateTimestamp in place, and the local image and audio
 * lists set on update take precedence over the server's lists. Vote and comment counts add locally
 * tracked amounts to the server counts, and many display methods hand off to
 * CommunityPostDefaults.
 */
package pdb.app.repo.post

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.Keep
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.analysis.Author
import pdb.app.repo.audios.Audio
import pdb.app.repo.board.Board
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.user.UserProfile
import unnamed.ContentItem
import unnamed.CommentEditData
import com.google.gson.annotations.SerializedName
import unnamed.JsonParser
import unnamed.PostContentBase
import unnamed.UpdatePostBusEvent

/**
 * Keep stops a shrinker from removing or renaming the members that Gson fills through reflection
 * by their serialized names.
 */
@Keep
data class PostReply(
    @SerializedName("author") val author: Author,
    @SerializedName("creator") val creator: Map<String, Any>? = null,
    @SerializedName("content") private var content: String,
    @SerializedName("createTimestamp") val createTimestamp: Long,
    @SerializedName("commentCount") var commentCount: Int,
    @SerializedName("dislikeCount") val dislikeCount: Int,
    @SerializedName("id") val id: String,
    @SerializedName("isHidden") val isHidden: Boolean,
    @SerializedName("isPinned") @get:JvmName("pinned") val isPinned: Boolean,
    @SerializedName("likeCount") val likeCount: Int,
    @SerializedName("myLikeDislikeAction") var myLikeDislikeAction: Int,
    @SerializedName("previewReplies") val previewReplies: List<ReferReply>?,
    @SerializedName("replyTo") var replyTo: ReplyTo?,
    val post: Post?,
    @SerializedName("type") val type: String,
    @SerializedName("updateTimestamp") private var updateTimestamp: Long,
    @SerializedName("images") private val images: List<PostImage>?,
    val audios: List<Audio>?,

    private var functionList: List<ContentFunction>? = null,

    var boardId: String? = null,
    var postId: String? = null,
    var _isDeleted: Boolean = false,

    var parentId: String? = null,
    var op: OP? = null,
    var replyUsername: String? = null,
    var replyUserId: String? = null,
) : PostContentBase(), CommunityPost {
    /**
     * Stays null until preParse converts the creator map successfully; creatorProfile then prefers
     * it over author.
     */
    private var _aiCreator: UserProfile? = null
    private val creatorProfile: UserProfile
        get() = _aiCreator ?: author

    // Turns the raw creator map into either an AI friend or a regular author.
    fun preParse() {
        // A reply with no creator keeps _aiCreator unchanged, so its author is used.
        creator ?: return
        // Any failure in the conversion becomes null through getOrNull, so a malformed creator map
        // falls back to author instead of throwing.
        _aiCreator = runCatching {
            if (creator?.get("type") == "community_ai_friend") {
                val json = JsonParser.instance()
                // The map is written back to JSON and read again to build the target class,
                // because Gson left the creator as an untyped map.
                json.fromJson(json.toJson(creator), AIFriendBean::class.java)
            } else {
                val json = JsonParser.instance()
                json.fromJson(json.toJson(creator), Author::class.java)
            }
        }.getOrNull()
    }

    override fun isDeleted(): Boolean {
        // A reply the server marks hidden counts as deleted, the same as one removed locally
        // through markDeleted.
        return _isDeleted || isHidden
    }

    override fun isReply(): Boolean {
        return true
    }

    override fun id(): String = id

    override fun content(): String = content

    override fun commentCount(): Int = commentCount

    override fun referId(): String? = referFeedId()

    override fun timestamp(): Long {
        return createTimestamp
    }

    /**
     * Prefers the explicitly set id and otherwise uses the attached post; requireNotNull throws
     * IllegalArgumentException when both are null.
     */
    override fun postId(): String = requireNotNull(postId ?: post?.id)
    override fun boardId(): String = requireNotNull(boardId ?: post?.board?.id)

    /**
     * A reply attached to a post refers to that post; otherwise it refers to the reply it answers.
     */
    override fun referFeed(): CommunityPost? = post ?: replyTo

    // Falls back to the parent id when the referred feed has no id.
    override fun referFeedId(): String? {
        // The check also holds when referFeed() itself is null. For example, with no post and no
        // replyTo, the safe call yields null and parentId is returned.
        if (referFeed()?.id().isNullOrEmpty()) {
            return parentId
        }
        return referFeed()?.id()
    }

    /**
     * After editContent or updateTitleContent sets updateTimestamp to the current time, this
     * normally becomes true. With both timestamps at 1000 it is false.
     */
    override fun isEdited(): Boolean? = updateTimestamp > createTimestamp
    override fun headerCover(): String? {
        return CommunityPost.CommunityPostDefaults.headerCover(this)
    }

    override fun headerSubtitle(): String {
        return CommunityPost.CommunityPostDefaults.displayName(this)
    }

    override fun title(): String? {
        return null
    }

    override fun viewType(): Int {
        return 1
    }

    override fun summaryComments(): List<ContentItem>? {
        // The list is filled only once, while summaryComments is still null, so later calls do not
        // add the preview replies again.
        if (!previewReplies.isNullOrEmpty() && summaryComments == null) {
            summaryComments = arrayListOf()
            summaryComments?.addAll(previewReplies)
        }

        return super.summaryComments()
    }

    override fun referSummary(): String? {
        return super<PostContentBase>.referSummary()
    }

    override fun isBoardDetailScene(): Boolean = false

    override fun beenCommentedByMe(): Boolean {
        return CommunityPost.CommunityPostDefaults.beenCommentedByMe(this)
    }

    override fun replyCommentCount(): Int {
        // Adds the inherited appendCommentCount to the server count; for example, 3 from the
        // server plus 1 added locally shows 4.
        return commentCount + appendCommentCount
    }

    override fun hotReplies(): List<PostReply> {
        return CommunityPost.CommunityPostDefaults.hotReplies(this)
    }

    override fun showQuoteBoard(): Boolean {
        return CommunityPost.CommunityPostDefaults.showQuoteBoard(this)
    }

    override fun updateCommentCount(count: Int) {
        CommunityPost.CommunityPostDefaults.updateCommentCount(this, count)
    }

    override fun updateVote(voteType: VoteType) {
        // The base class applies its vote handling first, then myLikeDislikeAction stores the new
        // type so isVoteUp and isVoteDown match it.
        super<PostContentBase>.updateVote(voteType)
        myLikeDislikeAction = voteType.voteType
    }

    override fun timePrompt(): String? {
        return CommunityPost.CommunityPostDefaults.title(this)
    }

    override fun author(): UserProfile {
        return creatorProfile
    }

    override fun authorCoverUrl(): String? {
        return creatorProfile.coverUrl()
    }

    override fun authorUserId(): String? {
        return (creatorProfile).id
    }

    override fun authorUsername(): String? {
        return creatorProfile.name()
    }

    override fun authorExtra(context: Context): CharSequence? {
        // Reads personalities from author, not from creatorProfile, joining each personality with
        // " - ". The result is null when the list is null.
        return author.personalities?.joinToString(" - ") {
            it.personality
        }
    }

    override fun voteLabels(): List<String>? = null

    override fun boardCoverUrl(): String? {
        return board()?.coverUrl()
    }

    override fun board(): Board? {
        return CommunityPost.CommunityPostDefaults.board(this)
    }

    override fun boardName(): String? {
        return CommunityPost.CommunityPostDefaults.boardName(this)
    }

    override fun postImages(): List<PostImage>? {
        // localImages is null until updateTitleContent runs, so the server images are shown until
        // then.
        return localImages ?: images
    }

    override fun voteUpCount(): Int {
        // Adds the inherited myVoteCount to the server likeCount.
        return likeCount + myVoteCount
    }

    override fun voteDownCount(): Int {
        return dislikeCount + myDownVoteCount
    }

    override fun isAIReplies(): Boolean {
        // Is true only when preParse produced an AIFriendBean from a creator typed
        // community_ai_friend.
        return creatorProfile is AIFriendBean
    }

    override fun isVoteUp(): Boolean {
        return myLikeDislikeAction == VoteType.up().voteType
    }

    override fun isVoteDown(): Boolean {
        return myLikeDislikeAction == VoteType.down().voteType
    }

    override fun replyUserId(): String? {
        // The author of replyTo wins; the plain replyUserId field is used only when replyTo or its
        // author or id is null.
        return replyTo?.author?.id ?: this@PostReply.replyUserId
    }

    override fun replyUsername(): String? {
        return replyTo?.author?.username ?: this@PostReply.replyUsername
    }

    override fun opUid(): String? {
        return op?.author?.id
    }

    override fun markDeleted() {
        _isDeleted = true
    }

    override fun usernameWithMbti(context: Context, onApply: (SpannableStringBuilder) -> Unit): CharSequence {
        return CommunityPost.CommunityPostDefaults.usernameWithMbti(this, context, onApply)
    }

    override fun audios(): List<Audio>? {
        return localAudios ?: audios
    }

    override fun functionList(): List<ContentFunction>? = functionList

    override fun editContent(newContent: CommentEditData) {
        content = newContent.content
        // When the edit carries no functions, the existing list is kept and parsed again.
        newContent.functions?.let { functionList = it }
        parseFunctions(functionList)
        // Stamping the current time makes isEdited report the change.
        updateTimestamp = System.currentTimeMillis()
    }

    private var localImages: List<PostImage>? = null

    private var localAudios: List<Audio>? = null
    /**
     * Unlike editContent, this also replaces the local image and audio lists, even with null,
     * which brings back the server lists.
     */
    override fun updateTitleContent(updatePostBusEvent: UpdatePostBusEvent) {
        this.content = updatePostBusEvent.content
        this.localImages = updatePostBusEvent.postImages
        this.updateTimestamp = System.currentTimeMillis()
        this.localAudios = updatePostBusEvent.audios
        updatePostBusEvent.functions?.let {
            functionList = it
        }
        parseFunctions(functionList)
    }

    override fun alignMarginDP(): Int? {
        return 42
    }
}
