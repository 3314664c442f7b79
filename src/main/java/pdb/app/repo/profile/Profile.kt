/*
 * Profile is a profile record read from JSON through Gson that answers the ProfileCard queries
 * from its fields. The display strings change form when diff-vote mode is on. Label lists are
 * built on first read and then cached. Save state has a local overlay: updateSave writes
 * localBeenSavedByMe and localSavedCount, isSavedByMe prefers the local flag, and savedCount adds
 * the local delta to the server count.
 */
package pdb.app.repo.profile

import android.content.Context

import androidx.annotation.Keep

import pdb.app.network.bean.CatIcon
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.analysis.Author
import pdb.app.repo.common.CreditSummary

import unnamed.PersonalityLabels
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from removing or renaming the members. Fields without SerializedName, such
 * as _isDiffVoteMode and selectedTab, are matched by their own names.
 */
@Keep
data class Profile(
    @SerializedName("allowCommenting") val allowCommenting: Boolean,
    @SerializedName("allowVoting") private val allowVoting: Boolean?,
    @SerializedName("beenSavedByMe") private val beenSavedByMe: Boolean,
    @SerializedName("catIcon") val catIcon: CatIcon?,
    @SerializedName("cognitiveFunctions") val cognitiveFunctions: CognitiveFunctions?,
    @SerializedName("commentCount") val commentCount: Int,
    @SerializedName("contributor") val contributor: Contributor?,
    @SerializedName("id") val id: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("isPDBPage") val isPDBPage: Boolean,
    @SerializedName("mbtiLetterStatus") val mbtiLetterStatus: MbtiLetterStatus?,
    @SerializedName("name") val name: String,
    @SerializedName("personalities") val personalities: List<Personality>?,
    @SerializedName("savedCount") val savedCount: Int,
    @SerializedName("subcatID") val subcatID: String,
    @SerializedName("subcategories") val subcategories: List<Subcategory>?,
    @SerializedName("subcategory") val subcategory: String,
    @SerializedName("userTypings") val userTypings: List<Personality>?,
    @SerializedName("voteBreakdowns") val voteBreakdowns: List<VoteBreakdown>?,
    @SerializedName("voteCount") val voteCount: Int,
    @SerializedName("wiki") val wiki: String?,
    @SerializedName("credit") val credit: CreditSummary?,
    val _isDiffVoteMode: Boolean = false,
    @SerializedName("userTypingTimestamp") val userTypingTimestamp: Long?,
    @SerializedName("propertyID") val propertyID: String? = null,
    @SerializedName("categoryID") val categoryID: String? = null,
    private var localSavedCount: Int = 0,
    @SerializedName("lastActiveUsers") val lastActiveUsers: List<Author>? = null,
    val selectedTab: String?,
    val showCreatePostShortcut: Boolean?,
    val typologyTabName: String?,
    val communityTabName: String?,
    val showCreateAIFriend: Boolean? = null,
) : ProfileCard {
    override fun id(): String = this.id
    override fun title(): String = this.name
    // A missing allowVoting value counts as voting allowed.
    override fun allowVoting(): Boolean = allowVoting ?: true
    override fun coverUrl(): String? = image?.picURL
    override fun catIconUrl(): String? = catIcon?.picURL
    override fun voteCount(): Int = voteCount
    override fun commentCount(): Int = commentCount
    // The local delta is added to the server count, so a server count of 10 reads 11 after a save
    // and 10 again after an unsave.
    override fun savedCount(): Int = savedCount + localSavedCount
    override fun isDiffVoteMode(): Boolean = _isDiffVoteMode

    // The first personality entry is the mbti value and the second is the xwx value, and each is
    // null when the list is too short or absent.
    override fun mbti(): String? = personalities?.getOrNull(0)?.personality
    override fun mbtiDisplay(): String? =
        if (isDiffVoteMode()) {
            // Only typings with a non-empty name are joined, so names A and B give "A - B", and
            // the placeholder is used when none remain.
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
            // Same joining rule as mbtiDisplay, but applied to personalities rather than
            // userTypings.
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
    // Once updateSave has run, the local flag wins over the server flag.
    override fun isSavedByMe(): Boolean = localBeenSavedByMe ?: beenSavedByMe
    // Subcategory names are joined with commas, and the subcategory string is used only when the
    // list is null. An empty list gives an empty string, not the fallback.
    override fun desc(context: Context): String? =
        subcategories
            ?.joinToString(",") { it.name }
            ?: subcategory


    // Labels are built from personalities on the first read and reused after that. If labelsOf
    // returns null, the lookup runs again on every read.
    var consensusLabels: List<String>? = null
        get() {
            if (field == null) {
                field = PersonalityLabels.labelsOf(personalities)
            }
            return field
        }
        private set

    // Uses the same caching rule as consensusLabels, but built from userTypings.
    var typingLabels: List<String>? = null
        get() {
            if (field == null) {
                field = PersonalityLabels.labelsOf(userTypings)
            }
            return field
        }
        private set

    // Stays null until updateSave is first called.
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
        // This is set after the comparison because isSavedByMe reads this field, so calling
        // updateSave(true) twice raises the count only once.
        localBeenSavedByMe = isSave
    }

    override fun propertyID(): String? = this.propertyID
    override fun isPdbPage(): Boolean = isPDBPage
}
