/*
 * Maps a user's full record from Gson JSON and answers the UserProfile interface from it. Most
 * interface methods return a field directly, but some derive their result. The cover url is the
 * avatar's picURL, and follow and block states fall back to "none". The personality names are
 * joined into one string, the MBTI is picked by its system name, and a pro user without badges
 * gets a pro badge. VisitStatus and UserSettings are small parts of the same record.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.audios.Audio
import pdb.app.repo.auth.UserOnboarding
import pdb.app.repo.post.PostImage

/**
 * The full info of one user as the user page and the signed-in user's context hold it; the
 * lighter [User] and this both answer as a [UserProfile].
 */
@Keep
data class UserInfo(
    @SerializedName("id") override val id: String,
    @SerializedName("username") val username: String = "",
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("image") val avatar: Image? = null,
    @SerializedName("backgroundImage") val backgroundCover: Image? = null,
    @SerializedName("dateJoined") val dateJoined: Long = 0,
    @SerializedName("isActive") val isActive: Boolean = true,
    @SerializedName("followers") val followers: Int = 0,
    @SerializedName("following") val following: Int = 0,
    @SerializedName("proStatus") val proStatus: ProStatus? = null,
    @SerializedName("badges") val badges: List<UserRoleBadge>? = null,
    @SerializedName("personalities") val personalities: List<Personality>? = null,
    @SerializedName("genderStatus") val genderStatus: GenderStatus? = null,
    /** Gender options picked in settings; kept locally, never sent or read as JSON. */
    @Transient val genders: List<OptionPickerListView.Option>? = null,
    @SerializedName("ageStatus") val ageStatus: AgeStatus? = null,
    @SerializedName("region") val region: UserRegion? = null,
    @SerializedName("relationshipStatus") val relationshipStatus: FeelingStatus? = null,
    @SerializedName("settings") val settings: UserSettings? = null,
    @SerializedName("userDivisionData") val userDivisionData: UserDivisionData? = null,
    @SerializedName("institution") val institution: InstitutionData? = null,
    @SerializedName("works") val works: List<String>? = null,
    @SerializedName("onBoarding") val onBoarding: UserOnboarding? = null,
    @SerializedName("birthYear") val birthYear: Int? = null,
    @SerializedName("userTitle") val userTitle: String? = null,
    @SerializedName("userLocale") val userLocale: UserLocales? = null,
    @SerializedName("followRelationStatus") val followRelationStatus: String? = null,
    @SerializedName("blockRelationStatus") val blockRelationStatus: String? = null,
    @SerializedName("voiceMessageAudios") val audios: List<Audio>? = null,
    @SerializedName("latestPostImages") val latestPostImages: List<PostImage>? = null,
    @SerializedName("compatibilityRelation") val compatibilityRelation: CompatibilityRelation? = null,
    @SerializedName("behavior") val behavior: UserBehaviour? = null,
    @SerializedName("visitStatus") val visitStatus: VisitStatus? = null,
    @SerializedName("enableAIReply") val enableAIReply: Boolean? = null,
    @SerializedName("canEditVoiceMessage") val canEditVoiceMessage: Boolean = false,
    @SerializedName("showEditVoiceMessageInUserPage") val showEditVoiceMessageInUserPage: Boolean = false,
    @SerializedName("selectedTab") val selectedTab: String? = null,
    @SerializedName("showOnline") val showOnline: Boolean = true,
    @SerializedName("showChatIcon") val showChatIcon: Boolean = true,
    @SerializedName("lastSeen") val lastSeen: Long = 0,
    @SerializedName("from") val from: String? = null,
    @SerializedName("favoriteCategory") val favoriteCategory: String? = null,
) : UserProfile {

    // Reads the same Image as avatar under a second name.
    val image: Image? get() = avatar

    /** Whether the known age is 18 or more; null when the age is unknown. */
    val isAdult: Boolean? get() = age()?.let { it >= 18 }

    // Function form of the username property; Kotlin keeps function and property names apart, so
    // both exist.
    fun username(): String = username

    fun id(): String = id
    override fun name(): String = username
    override fun bio(): String? = bio
    // The list item's cover is the avatar's picURL, not the background image; null without an
    // avatar.
    override fun coverUrl(): String? = avatar?.picURL
    // Background image url; null when no background was sent.
    fun backgroundCover(): String? = backgroundCover?.picURL
    // Pro only when proStatus exists and isPro is true; a missing status counts as not pro.
    override fun isProUser(): Boolean = proStatus?.isPro == true
    override fun lastSeen(): Long = lastSeen
    override fun audioMessages(): List<Audio>? = audios
    override fun genderStatus(): GenderStatus? = genderStatus
    override fun ageStatus(): AgeStatus? = ageStatus
    override fun region(): UserRegion? = region
    override fun showOnline(): Boolean = showOnline
    override fun showChatIcon(): Boolean = showChatIcon
    override fun compatibilityRelation(): CompatibilityRelation? = compatibilityRelation
    override fun latestPostImages(): List<PostImage>? = latestPostImages
    override fun behaviour(): UserBehaviour? = behavior
    // A missing followRelationStatus reads as "none", keeping the interface's non-null return.
    override fun followStatus(): String = followRelationStatus ?: "none"
    override fun blockStatus(): String = blockRelationStatus ?: "none"
    // Any block status other than "none" counts as blocked; a missing one reads as "none" and is
    // not.
    fun isBlock(): Boolean = blockStatus() != "none"

    // Joins the non-empty personality names with " - ", e.g. INTJ and 5w4 give "INTJ - 5w4"; null
    // for a null list, an empty string when no name is non-empty.
    override fun personalities(): String? =
        personalities?.filter { it.personality.isNotEmpty() }?.joinToString(" - ") { it.personality }

    // The name() of the first personality whose system is "Four Letter"; null when none matches or
    // the list is null.
    override fun mbti(): String? = personalities?.find { it.system == "Four Letter" }?.name()

    // Without badges (null or empty), a pro user gets one pro badge; otherwise the server's badges
    // are returned as they are, possibly null or empty.
    override fun roleBadges(): List<UserRoleBadge>? =
        if (badges.isNullOrEmpty() && isProUser()) listOf(UserRoleBadge.proBadge()) else badges

    /** A data class is copied to change relation state; this one only keeps the interface. */
    override fun updateRelationState(followStatus: String?, blockStatus: String?) = Unit

    // Null without an ageStatus, which isAdult passes on as null; age 17 makes isAdult false, 18
    // makes it true.
    fun age(): Int? = ageStatus?.age

    // A null username becomes an empty string; every other field keeps its default, e.g. isActive
    // true and followers 0.
    companion object {
        /** A placeholder holding only id and name, until the full info loads. */
        @JvmStatic
        fun of(id: String, username: String?): UserInfo = UserInfo(id = id, username = username ?: "")
    }
}

/**
 * The profile's visit count, 0 when absent.
 */
@Keep
data class VisitStatus(
    @SerializedName("count") val count: Long = 0,
)

/**
 * What the user shows on the profile; the region and age switches answer with it.
 */
@Keep
data class UserSettings(
    @SerializedName("regionShown") val regionShown: Boolean = true,
    @SerializedName("ageShown") val ageShown: Boolean = true,
)
