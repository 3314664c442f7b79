package pdb.app.repo.profile

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.analysis.Author
import pdb.app.repo.common.CreditSummary

import unnamed.PersonalityLabels
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class Profile(
    @JsonName("allowCommenting") val allowCommenting: Boolean,
    @JsonName("allowVoting") private val allowVoting: Boolean?,
    @JsonName("beenSavedByMe") private val beenSavedByMe: Boolean,
    @JsonName("catIcon") val catIcon: CatIcon?,
    @JsonName("cognitiveFunctions") val cognitiveFunctions: CognitiveFunctions?,
    @JsonName("commentCount") val commentCount: Int,
    @JsonName("contributor") val contributor: Contributor?,
    @JsonName("id") val id: String,
    @JsonName("image") val image: Image?,
    @JsonName("isPDBPage") val isPDBPage: Boolean,
    @JsonName("mbtiLetterStatus") val mbtiLetterStatus: MbtiLetterStatus?,
    @JsonName("name") val name: String,
    @JsonName("personalities") val personalities: List<Personality>?,
    @JsonName("savedCount") val savedCount: Int,
    @JsonName("subcatID") val subcatID: String,
    @JsonName("subcategories") val subcategories: List<Subcategory>?,
    @JsonName("subcategory") val subcategory: String,
    @JsonName("userTypings") val userTypings: List<Personality>?,
    @JsonName("voteBreakdowns") val voteBreakdowns: List<VoteBreakdown>?,
    @JsonName("voteCount") val voteCount: Int,
    @JsonName("wiki") val wiki: String?,
    @JsonName("credit") val credit: CreditSummary?,
    val _isDiffVoteMode: Boolean = false,
    @JsonName("userTypingTimestamp") val userTypingTimestamp: Long?,
    @JsonName("propertyID") val propertyID: String? = null,
    @JsonName("categoryID") val categoryID: String? = null,
    private var localSavedCount: Int = 0,
    @JsonName("lastActiveUsers") val lastActiveUsers: List<Author>? = null,
    val selectedTab: String?,
    val showCreatePostShortcut: Boolean?,
    val typologyTabName: String?,
    val communityTabName: String?,
    val showCreateAIFriend: Boolean? = null,
) : ProfileCard {
    override fun id(): String = this.id
    override fun title(): String = this.name
    // A missing flag means voting is allowed.
    override fun allowVoting(): Boolean = allowVoting ?: true
    override fun coverUrl(): String? = image?.picURL
    override fun catIconUrl(): String? = catIcon?.picURL
    override fun voteCount(): Int = voteCount
    override fun commentCount(): Int = commentCount
    // The server count plus the local offset. For example, 10 saved, then save and unsave gives 10
    // + 1 - 1 = 10.
    override fun savedCount(): Int = savedCount + localSavedCount
    override fun isDiffVoteMode(): Boolean = _isDiffVoteMode

    // Index 0 is read here and index 1 in xwx(). A shorter list gives null.
    override fun mbti(): String? = personalities?.getOrNull(0)?.personality
    override fun mbtiDisplay(): String? =
        if (isDiffVoteMode()) {
            val filteredTypings = userTypings?.filter { it.name().isNotEmpty() }
            if (filteredTypings.isNullOrEmpty()) {
                "XXXX"
            } else {
                filteredTypings.joinToString(" - ") { it.name() }
            }
        } else {
            super.mbtiDisplay()
        }
    override fun xwxDisplay(): String? =
        if (isDiffVoteMode()) {
            val filteredPersonalities = personalities?.filter { it.name().isNotEmpty() }
            if (filteredPersonalities.isNullOrEmpty()) {
                "XwX"
            } else {
                filteredPersonalities.joinToString(" - ") { it.name() }
            }
        } else {
            super.xwxDisplay()
        }
    override fun xwx(): String? = personalities?.getOrNull(1)?.personality
    // Once updateSave has been called, the local choice overrides the server flag.
    override fun isSavedByMe(): Boolean = localBeenSavedByMe ?: beenSavedByMe
    // An empty subcategories list gives "" and not subcategory. The fallback applies only when the
    // list is null.
    override fun desc(context: Context): String? =
        subcategories
            ?.joinToString(",") { it.name }
            ?: subcategory


    var consensusLabels: List<String>? = null
        get() {
            // The result is cached only when it is non-null. A null result is computed again on
            // every read.
            if (field == null) {
                field = PersonalityLabels.labelsOf(personalities)
            }
            return field
        }
        private set

    var typingLabels: List<String>? = null
        get() {
            if (field == null) {
                field = PersonalityLabels.labelsOf(userTypings)
            }
            return field
        }
        private set

    // This is declared in the body, so copy() and equals() skip it. localSavedCount is a
    // constructor property and is carried over, so a copy keeps the count offset but loses this
    // flag.
    private var localBeenSavedByMe: Boolean? = null
    // The count only moves when the new state differs from the current one. Before the first call
    // the current state is the server flag.
    fun updateSave(isSave: Boolean) {
        if (isSave != isSavedByMe()) {
            if (isSave) {
                localSavedCount += 1
            } else {
                localSavedCount -= 1
            }
        }
        localBeenSavedByMe = isSave
    }

    override fun propertyID(): String? = this.propertyID
    override fun isPdbPage(): Boolean = isPDBPage
}
