/*
 * Models a reply that Gson reads from JSON and adapts it to the PostContentBase contract, so the
 * list code can show it and vote on it like any post. Most overrides just return a field. Content,
 * the function list and the update time are mutable, and only editContent changes them, which also
 * affects isEdited.
 */
package pdb.app.repo.analysis

import android.content.Context

import androidx.annotation.Keep

import pdb.app.repo.post.ContentFunction
import pdb.app.repo.user.UserProfile

import unnamed.CommentEditData
import com.google.gson.annotations.SerializedName
import unnamed.PostContentBase
import unnamed.TypingLabels

@Keep
data class PreviewReply(
    @SerializedName("author")
    val author: Author,
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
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
    val isPinned: Boolean,
    @SerializedName("likeCount")
    val likeCount: Int,
    @SerializedName("myLikeDislikeAction")
    val myLikeDislikeAction: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("updateTimestamp")
    private var updateTimestamp: Long,
    @SerializedName("userTypings")
    val userTypings: List<UserTyping>?,
    @SerializedName("replyTo")
    val replyTo: ReplyTo?,
    private var functionList: List<ContentFunction>? = null,
) : PostContentBase() {
    /**
     * Cache behind typingLabelList, which stays null until the getter first runs.
     */
    private var typingLabels: List<String>? = null

    // Built lazily from the user typings on first access
    private val typingLabelList: List<String>
        get() = typingLabels ?: TypingLabels.of(userTypings).also {
            typingLabels = it
        }

    /**
     * Both reply-target lookups give null when replyTo or its author is absent.
     */
    override fun replyUserId(): String? = replyTo?.author?.id

    override fun replyUsername(): String? = replyTo?.author?.username

    override fun content() = content

    override fun timestamp() = createTimestamp

    override fun commentCount() = commentCount

    override fun replyCommentCount() = commentCount

    override fun authorUserId() = author.id

    override fun authorUsername() = author.username

    /**
     * A reply counts as edited only if the update time is strictly later, so equal stamps such as
     * 1000 and 1000 read as unedited.
     */
    override fun isEdited() = updateTimestamp > createTimestamp

    override fun isReply() = true

    override fun viewType() = 1

    override fun authorExtra(context: Context): CharSequence {
        return author.userTitle
    }

    /**
     * myLikeDislikeAction uses 1 for up and 2 for down, so any other value, such as 0, makes both
     * checks false.
     */
    override fun isVoteUp() = myLikeDislikeAction == 1

    override fun isVoteDown() = myLikeDislikeAction == 2

    override fun author(): UserProfile = author

    override fun authorCoverUrl(): String? {
        return author.coverUrl()
    }

    override fun voteUpCount() = likeCount

    override fun voteDownCount() = dislikeCount

    override fun id(): String {
        return id
    }

    override fun voteLabels(): List<String> {
        return typingLabelList
    }

    override fun functionList(): List<ContentFunction>? {
        return functionList
    }

    /**
     * The function list is replaced only when the edit carries one, so null functions keep the old
     * list, which is still passed to parseFunctions.
     */
    override fun editContent(newContent: CommentEditData) {
        content = newContent.content
        newContent.functions?.also {
            functionList = it
        }
        parseFunctions(functionList)
        // The time is stamped last, taken from the current clock, so isEdited turns true after an
        // edit.
        updateTimestamp = System.currentTimeMillis()
    }
}
