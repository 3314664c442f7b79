/*
 * Holds one post reply as Gson parses it and serves it through the CommunityPost accessors.
 * preParse must run after parsing to turn the raw creator map into a profile. Until then, or when
 * that conversion fails, the author-derived accessors fall back to author. editContent and
 * updateTitleContent change content, functions and updateTimestamp in place, and edited media goes
 * into local lists that shadow the parsed ones. Vote getters combine the stored action and counts
 * with values held by PostContentBase.
 */
package pdb.app.repo.post

import android.content.Context
import androidx.annotation.Keep
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.analysis.Author
import pdb.app.repo.audios.Audio
import pdb.app.repo.common.VoteType
import pdb.app.repo.community.CommunityPost
import pdb.app.repo.user.UserProfile
import unnamed.CommentEditData
import com.google.gson.annotations.SerializedName
import unnamed.JsonParser
import unnamed.PostContentBase
import unnamed.UpdatePostBusEvent

@Keep
data class PostReplyDetail(
    @SerializedName("author") val author: Author,
    @SerializedName("creator") val creator: Map<String, Any>? = null,
    @SerializedName("commentCount") val commentCount: Int,
    @SerializedName("content") private var content: String,
    @SerializedName("dislikeCount") val dislikeCount: Int,
    @SerializedName("id") val id: String,
    @SerializedName("isHidden") val isHidden: Boolean,
    @SerializedName("isPinned") @get:JvmName("pinned") val isPinned: Boolean,
    @SerializedName("likeCount") val likeCount: Int,
    @SerializedName("myLikeDislikeAction") private var myLikeDislikeAction: Int,
    @SerializedName("post") val post: Post,
    @SerializedName("type") val type: String,
    @SerializedName("createTimestamp") val createTimestamp: Long,
    @SerializedName("updateTimestamp") private var updateTimestamp: Long,
    @SerializedName("images") val images: List<PostImage>?,
    val audios: List<Audio>?,
    private var functionList: List<ContentFunction>? = null,
) : PostContentBase(), CommunityPost {

    /**
     * Set only by preParse. When non-null it replaces author for author(), authorUserId,
     * authorCoverUrl and authorUsername.
     */
    private var aiCreator: UserProfile? = null
    /**
     * Set by updateTitleContent. Like localImages, it is not part of equals, hashCode or toString.
     */
    private var localAudios: List<Audio>? = null
    private var localImages: List<PostImage>? = null

    /**
     * Converts creator by serialising the map back to JSON and parsing it as AIFriendBean when its
     * "type" entry is "community_ai_friend", otherwise as Author. Any exception yields null
     * through getOrNull. When creator is null, aiCreator is left unchanged.
     */
    fun preParse() {
        if (creator != null) {
            aiCreator = runCatching {
                if (creator?.get("type") == "community_ai_friend") {
                    JsonParser.get().fromJson(
                        JsonParser.get().toJson(creator),
                        AIFriendBean::class.java
                    )
                } else {
                    JsonParser.get().fromJson(
                        JsonParser.get().toJson(creator),
                        Author::class.java
                    )
                }
            }.getOrNull()
        }
    }

    private fun resolvedAuthor() = aiCreator ?: author

    override fun author(): UserProfile {
        return resolvedAuthor()
    }

    override fun commentCount(): Int {
        return commentCount
    }

    override fun content(): String {
        return content
    }

    override fun functionList() = functionList

    override fun boardId(): String {
        return post.board.id
    }

    override fun postId(): String = post.id

    override fun postImages(): List<PostImage>? {
        // A non-null local list from an edit wins; otherwise the parsed list is used.
        return localImages ?: images
    }

    override fun audios(): List<Audio>? {
        return localAudios ?: audios
    }

    override fun id(): String {
        return id
    }

    override fun isDeleted(): Boolean {
        // A hidden reply is reported as deleted.
        return isHidden
    }

    override fun timestamp(): Long {
        return createTimestamp
    }

    override fun title(): String? {
        return null
    }

    override fun viewType(): Int {
        return 0
    }

    override fun voteUpCount(): Int {
        // Adds the server likeCount to myVoteCount from PostContentBase, so a local vote can show
        // without refetching.
        return likeCount + myVoteCount
    }

    override fun voteDownCount(): Int {
        return dislikeCount + myDownVoteCount
    }

    override fun authorUserId(): String = resolvedAuthor().id

    override fun authorCoverUrl() = resolvedAuthor().coverUrl()

    override fun authorUsername() = resolvedAuthor().name()

    /**
     * Reads personalities from author even when aiCreator is set. Two personalities "A" and "B"
     * give "A - B", and null personalities give null.
     */
    override fun authorExtra(context: Context): CharSequence? {
        return author.personalities?.joinToString(" - ") { it.personality }
    }

    override fun isEdited(): Boolean {
        // True when the server timestamps differ this way, or after a local edit stamps
        // updateTimestamp with System.currentTimeMillis().
        return updateTimestamp > createTimestamp
    }

    override fun isVoteUp(): Boolean {
        // updateVote keeps myLikeDislikeAction current, so this reflects the latest local vote.
        return myLikeDislikeAction == VoteType.up().voteType
    }

    override fun isVoteDown(): Boolean {
        return myLikeDislikeAction == VoteType.down().voteType
    }

    override fun isBoardDetailScene(): Boolean = false

    override fun referSummary() = super<PostContentBase>.referSummary()

    //用户编辑自己评论之后触发的回调
    override fun editContent(newContent: CommentEditData) {
        // A null functions value keeps the existing list. parseFunctions then reruns on whichever
        // list remains, so derived state follows the new content.
        content = newContent.content
        newContent.functions?.let {
            functionList = it
        }
        parseFunctions(functionList)
        updateTimestamp = System.currentTimeMillis()
    }

    //用户通知列表进行编辑之后
    override fun updateTitleContent(updatePostBusEvent: UpdatePostBusEvent) {
        content = updatePostBusEvent.content
        // Images and audios are assigned even when null, which brings back the fallback to the
        // parsed lists.
        localImages = updatePostBusEvent.postImages
        updateTimestamp = System.currentTimeMillis()
        localAudios = updatePostBusEvent.audios
        updatePostBusEvent.functions?.let {
            functionList = it
        }
        parseFunctions(functionList)
    }

    override fun updateVote(voteType: VoteType) {
        // The local action is stored before the base class updates its own vote state.
        this.myLikeDislikeAction = voteType.voteType
        super<PostContentBase>.updateVote(voteType)
    }

    override fun toString(): String {
        return "PostReplyDetail(author=$author, creator=$creator, commentCount=$commentCount, content=$content, dislikeCount=$dislikeCount, id=$id, isHidden=$isHidden, isPinned=$isPinned, likeCount=$likeCount, myLikeDislikeAction=$myLikeDislikeAction, post=$post, type=$type, createTimestamp=$createTimestamp, updateTimestamp=$updateTimestamp, images=$images, audios=$audios, functionList=$functionList)"
    }

    /**
     * Compares only the constructor fields; aiCreator and the local media lists are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostReplyDetail) return false

        if (author != other.author) return false
        if (creator != other.creator) return false
        if (commentCount != other.commentCount) return false
        if (content != other.content) return false
        if (dislikeCount != other.dislikeCount) return false
        if (id != other.id) return false
        if (isHidden != other.isHidden) return false
        if (isPinned != other.isPinned) return false
        if (likeCount != other.likeCount) return false
        if (myLikeDislikeAction != other.myLikeDislikeAction) return false
        if (post != other.post) return false
        if (type != other.type) return false
        if (createTimestamp != other.createTimestamp) return false
        if (updateTimestamp != other.updateTimestamp) return false
        if (images != other.images) return false
        if (audios != other.audios) return false
        if (functionList != other.functionList) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with the usual 31 multiplier, so equal objects hash
        // equally.
        var result = author.hashCode()
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + commentCount
        result = 31 * result + content.hashCode()
        result = 31 * result + dislikeCount
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (isHidden) 1 else 0)
        result = 31 * result + (if (isPinned) 1 else 0)
        result = 31 * result + likeCount
        result = 31 * result + myLikeDislikeAction
        result = 31 * result + post.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createTimestamp.hashCode()
        result = 31 * result + updateTimestamp.hashCode()
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (audios?.hashCode() ?: 0)
        result = 31 * result + (functionList?.hashCode() ?: 0)
        return result
    }
}
