/*
 * Holds one user returned by a search, parsed by Gson under the keys in its SerializedName
 * annotations, and serves it through the UserProfile accessors. Most accessors return a field as
 * it is. A few swap a null field for a default: "none" for follow and block status, 0 for last
 * seen, and false for pro status and the chat icon. The two relation statuses are the only fields
 * that can change after construction, and they change only through updateRelationState.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.PostImage
import pdb.app.repo.user.AgeStatus
import pdb.app.repo.user.CompatibilityRelation
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.ProStatus
import pdb.app.repo.user.UserBehaviour
import pdb.app.repo.user.UserProfile
import pdb.app.repo.user.UserRegion
import com.google.gson.annotations.SerializedName

/**
 * Keep holds the class and its members through code shrinking, which Gson's reflective field
 * lookup depends on.
 */
@Keep
data class SearchUser(
    @SerializedName("backgroundImage")
    val backgroundImage: Image?,
    @SerializedName("bio")
    val bio: String,
    @SerializedName("id")
    override val id: String,
    @SerializedName("image")
    val image: Image?,
    @SerializedName("personalities")
    val personalities: List<Personality>?,
    @SerializedName("followRelationStatus")
    private var followRelationStatus: String?,
    @SerializedName("blockRelationStatus")
    private var blockRelationStatus: String?,
    @SerializedName("username")
    val username: String,
    @SerializedName("proStatus")
    val proStatus: ProStatus?,
    @SerializedName("isMod")
    private val _isMod: Boolean,
    @SerializedName("badges")
    val badges: List<UserRoleBadge>?,
    @SerializedName("lastSeen")
    val lastSeen: Long? = 0L,
    @SerializedName("genderStatus")
    val genderStatus: GenderStatus? = null,
    @SerializedName("latestPostImages")
    val latestPostImages: List<PostImage>? = null,
    @SerializedName("voiceMessageAudios")
    val audio: List<Audio>? = null,
    val ageWording: String? = null,
    val region: UserRegion? = null,
    val compatibilityRelation: CompatibilityRelation? = null,
    val behavior: UserBehaviour? = null,
    @SerializedName("showOnline")
    val showOnline: Boolean = true,
    @SerializedName("showChatIcon")
    val showChatIcon: Boolean?,
    @SerializedName("ageStatus")
    val ageStatus: AgeStatus? = AgeStatus()
) : UserProfile {
    override fun audioMessages(): List<Audio>? = audio

    override fun coverUrl(): String? = image?.picURL

    override fun name(): String = username

    fun desc(): String = bio

    override fun isProUser(): Boolean = proStatus?.isPro ?: false

    override fun behaviour(): UserBehaviour? = behavior

    /**
     * Takes the name of the first personality whose system is exactly "Four Letter"; returns null
     * if the list is null or has no such entry.
     */
    override fun mbti(): String? = personalities
        ?.firstOrNull { it.system == "Four Letter" }
        ?.name()

    override fun region(): UserRegion? = region

    override fun compatibilityRelation(): CompatibilityRelation? = compatibilityRelation

    fun isMod(): Boolean = _isMod

    // Wording from the age status wins over the plain field
    fun ageWording(): String? = ageStatus?.ageWording ?: ageWording

    override fun genderStatus(): GenderStatus? = genderStatus

    override fun bio(): String = bio

    /**
     * A status missing from the response reads as "none".
     */
    override fun followStatus(): String = followRelationStatus ?: "none"

    override fun showOnline(): Boolean = showOnline

    override fun showChatIcon(): Boolean = showChatIcon ?: false

    override fun blockStatus(): String = blockRelationStatus ?: "none"

    override fun roleBadges(): List<UserRoleBadge>? = badges

    /**
     * Drops blank entries before joining, so "INTJ", "" and "5w4" give "INTJ - 5w4"; an empty list
     * gives "" rather than null.
     */
    override fun personalities(): String? = personalities
        ?.filter { it.personality.isNotEmpty() }
        ?.joinToString(separator = " - ") { it.personality }

    /**
     * A null from the response and the constructor default both come out as 0.
     */
    override fun lastSeen(): Long = lastSeen ?: 0L

    override fun latestPostImages(): List<PostImage>? = latestPostImages

    override fun ageStatus(): AgeStatus? = ageStatus

    /**
     * A null argument keeps the stored status, so passing "following" and null updates only the
     * follow status.
     */
    override fun updateRelationState(followRelationStatus: String?, blockRelationStatus: String?) {
        followRelationStatus?.let { this.followRelationStatus = it }
        blockRelationStatus?.let { this.blockRelationStatus = it }
    }
}
