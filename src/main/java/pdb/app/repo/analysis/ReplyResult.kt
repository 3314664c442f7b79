/*
 * ReplyResult holds one reply that Gson parses from JSON, with several keys also accepted under
 * alternate names, and exposes it through the PostContentBase accessors. Many accessors read a
 * nested server object first and fall back to a plain field, such as profileId, analysisId,
 * parentId or replyToUid. Edits and votes change the instance in place: editContent replaces the
 * text and stamps the update time, which isEdited compares with the creation time.
 */
package pdb.app.repo.analysis

import android.content.Context
import androidx.annotation.Keep
import pdb.app.repo.common.VoteType
import pdb.app.repo.post.ContentFunction
import pdb.app.repo.user.UserProfile
import unnamed.CommentEditData
import unnamed.ContentItem
import com.google.gson.annotations.SerializedName
import unnamed.PostContentBase
import unnamed.UserTypingLabels

@Keep
data class ReplyResult(
    @SerializedName(value = "author", alternate = ["user"])
    val author: Author,
    @SerializedName("beenCommentedByMe")
    val beenCommentedByMe: Boolean,
    @SerializedName("beenSavedByMe")
    val beenSavedByMe: Boolean,
    @SerializedName("commentCount")
    val commentCount: Int,
    @SerializedName(value = "content", alternate = ["comment"])
    private var content: String,
    @SerializedName(value = "createTimestamp", alternate = ["createDate"])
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
    var myLikeDislikeAction: Int,
    @SerializedName("previewReplies")
    val previewReplies: List<PreviewReply>?,
    @SerializedName("type")
    val type: String,
    @SerializedName(value = "updateTimestamp", alternate = ["updateDate"])
    private var updateTimestamp: Long,
    @SerializedName("userTypings")
    val userTypings: List<UserTyping>?,
    @SerializedName("isReported")
    val isReported: Boolean,
    @SerializedName("profile")
    val profile: Profile? = null,
    @SerializedName("replyTo")
    val replyTo: ReplyTo?,

    @SerializedName("analysis")
    var analysis: Analysis? = null,
    private var functionList: List<ContentFunction>? = null,
    var profileId: String?,
    var analysisId: String? = null,

    var parentId: String? = null,
    private var _isDeleted: Boolean = false,
    var opUid: String? = null,
    var alignDp: Int = 0,
    val showReferSummary: Boolean? = null,
) : PostContentBase() {

    /** The analysis and profile a reply detail belongs to; set by the JSON parser. */
    @SerializedName("analysisWithProfile")
    lateinit var analysisWithProfile: AnalysisWithProfile

    /** The reply target of a reply sent from this device, read while replyTo is absent. */
    var replyToUid: String? = null
    var replyToUsername: String? = null

    /**
     * The row type the lists show this reply as: a reply row unless a list sets another. Kept
     * nullable, since Gson makes a parsed reply without running initializers (an Int would read 0,
     * the plain comment row, which has no room for the reply's own replies).
     */
    var viewCellType: Int
        get() = cellType ?: 1
        set(value) { cellType = value }
    // Null means no list has chosen a row type, so viewCellType reads 1.
    private var cellType: Int? = null

    // Labels built from userTypings on first access
    private var typingLabelsCache: List<String>? = null

    override fun id(): String {
        return id
    }

    override fun author(): UserProfile {
        return author
    }

    override fun timestamp(): Long {
        return createTimestamp
    }

    override fun content(): String {
        return content
    }

    override fun voteLabels(): List<String>? {
        // The labels are built once and then reused, but a null result from UserTypingLabels.of is
        // rebuilt on every call.
        if (typingLabelsCache == null) {
            typingLabelsCache = UserTypingLabels.of(userTypings)
        }
        return typingLabelsCache
    }

    override fun commentCount(): Int {
        return commentCount
    }

    override fun viewType(): Int {
        return viewCellType
    }

    override fun isVoteUp(): Boolean {
        // updateVote keeps myLikeDislikeAction current, so this check follows votes cast after
        // parsing.
        return VoteType.up().voteType == myLikeDislikeAction
    }

    override fun isVoteDown(): Boolean {
        return VoteType.down().voteType == myLikeDislikeAction
    }

    override fun voteUpCount(): Int {
        // The parsed likeCount plus the base class's myVoteCount.
        return likeCount + myVoteCount
    }

    override fun voteDownCount(): Int {
        return dislikeCount + myDownVoteCount
    }

    override fun functionList(): List<ContentFunction>? {
        return functionList
    }

    override fun sourceId(): String? {
        // The nested analysis wins. With analysis null and analysisId "a1", this returns "a1".
        return analysis?.id ?: analysisId
    }

    override fun isReply(): Boolean {
        return true
    }

    override fun authorUsername(): String? {
        return author.username
    }

    override fun authorCoverUrl(): String? {
        return author.coverUrl()
    }

    override fun authorExtra(context: Context): CharSequence {
        return authorExtra(context, author)
    }

    override fun authorUserId(): String? {
        return author.id
    }

    override fun isDeleted(): Boolean {
        // A reply the server marks as hidden reads as deleted. markDeleted sets only the local
        // flag.
        return _isDeleted || isHidden
    }

    override fun markDeleted() {
        _isDeleted = true
    }

    override fun profileId(): String? {
        return profile?.id ?: profileId
    }

    override fun opUid(): String? {
        return opUid
    }

    override fun referId(): String? {
        // The local parentId is read before the server's replyTo id.
        return parentId ?: replyTo?.id
    }

    override fun editContent(newContent: CommentEditData) {
        content = newContent.content
        // Functions are replaced only when the edit carries a non-null list. Otherwise the old
        // list is parsed again below.
        newContent.functions?.let { functionList = it }
        parseFunctions(this.functionList)
        // The update time comes from the device clock and is stamped last, so isEdited turns true
        // once it passes createTimestamp.
        updateTimestamp = System.currentTimeMillis()
    }

    override fun updateVote(voteType: VoteType) {
        // The base class updates its own vote state first, and then the raw action code is
        // recorded for isVoteUp and isVoteDown.
        super.updateVote(voteType)
        myLikeDislikeAction = voteType.voteType
    }

    override fun profileCatUrl(): String? {
        return profile?.catIcon?.picURL
    }

    override fun profileSubCatName(): String? {
        return profile?.subcategory
    }

    override fun profileName(): String? {
        return profile?.name
    }

    override fun isEdited(): Boolean? {
        // For example, createTimestamp 5000 and updateTimestamp 5000 give false, while an
        // updateTimestamp of 6000 gives true.
        return updateTimestamp > createTimestamp
    }

    override fun profileCoverUrl(): String? {
        return profile?.image?.picURL
    }

    override fun replyUserId(): String? {
        // The author of the replied-to comment wins, and replyToUid covers a reply that has no
        // replyTo yet.
        return replyTo?.author?.id ?: replyToUid
    }

    override fun summaryComments(): List<ContentItem>? {
        // The preview replies are copied in once, and only if nothing has set summaryComments yet.
        // A null or empty previewReplies leaves it null.
        if (summaryComments == null && !previewReplies.isNullOrEmpty()) {
            summaryComments = ArrayList()
            summaryComments?.addAll(previewReplies)
        }
        return super.summaryComments()
    }

    override fun replyUsername(): String? {
        return replyTo?.author?.username ?: replyToUsername
    }

    override fun alignMarginDP(): Int? {
        return alignDp
    }

    override fun replyCommentCount(): Int {
        // The parsed commentCount plus the base class's appendCommentCount.
        return commentCount + appendCommentCount
    }

    override fun referSummary(): String? {
        // The quoted text is returned only when showReferSummary is exactly true. A null or false
        // value gives null, even when replyTo has content.
        return replyTo?.content.takeIf { showReferSummary == true }
    }
}
