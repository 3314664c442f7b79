/*
 * Holds a user profile read from JSON with Gson and serves it through the UserProfile accessors,
 * turning missing values into defaults: absent relation statuses read as "none", absent lastSeen
 * as 0 and an absent chat-icon flag as false. The follow and block statuses are the only mutable
 * fields; updateRelationState overwrites them in place, so every holder of the same instance sees
 * the new values. Derived values such as the personality summary, MBTI code and role badges are
 * recomputed from the stored lists on each call.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.PostImage
import com.google.gson.annotations.SerializedName

@Keep
data class User(
    @SerializedName("id") override val id: String,
    @SerializedName("bio") val bio: String,
    @SerializedName("image") val image: Image?,
    @SerializedName("backgroundImage") val backgroundImage: Image?,
    @SerializedName("username", alternate = ["name"]) val username: String,
    @SerializedName("followRelationStatus") private var followRelationStatus: String?,
    @SerializedName("blockRelationStatus") private var blockRelationStatus: String?,
    @SerializedName("proStatus") val proStatus: ProStatus?,
    @SerializedName("isMod") private val _isMod: Boolean,
    @SerializedName("badges") val badges: List<UserRoleBadge>?,
    @SerializedName("lastSeen") val lastSeen: Long? = 0,
    @SerializedName("personalities") val personalities: List<Personality>?,
    @SerializedName("genderStatus") val genderStatus: GenderStatus? = null,
    @SerializedName("latestPostImages") val latestPostImages: List<PostImage>? = null,
    @SerializedName("voiceMessageAudios") val audio: List<Audio>? = null,
    val ageWording: String? = null,
    val region: UserRegion? = null,
    val compatibilityRelation: CompatibilityRelation? = null,
    val behavior: UserBehaviour? = null,
    @SerializedName("showOnline") val showOnline: Boolean = true,
    @SerializedName("showChatIcon") val showChatIcon: Boolean? = true,
    @SerializedName("ageStatus") val ageStatus: AgeStatus? = AgeStatus(),
) : UserProfile {
    override fun coverUrl(): String? = image?.picURL
    override fun name(): String = username

    fun desc(): String = bio

    override fun audioMessages(): List<Audio>? = audio
    override fun genderStatus(): GenderStatus? = genderStatus
    /**
     * Skips entries with an empty personality text and joins the rest, so ["INTJ", "", "5w4"]
     * becomes "INTJ - 5w4"; a null list gives null, and a list whose entries are all empty gives
     * "".
     */
    override fun personalities(): String? {
        return personalities?.filter { it.personality.isNotEmpty() }
            ?.joinToString(" - ") { it.personality }
    }

    /**
     * A user counts as pro only when proStatus is present and reports pro; a null proStatus means
     * not pro.
     */
    override fun isProUser(): Boolean = proStatus?.isPro() == true

    fun isMod(): Boolean {
        return _isMod
    }

    override fun lastSeen(): Long = lastSeen ?: 0

    /**
     * A null argument keeps the current value, so one status can change without clearing the
     * other, and neither can be reset to null through this method.
     */
    override fun updateRelationState(followRelationStatus: String?, blockRelationStatus: String?) {
        if (null != followRelationStatus)
            this.followRelationStatus = followRelationStatus
        if (null != blockRelationStatus)
            this.blockRelationStatus = blockRelationStatus
    }

    /**
     * Prefers the wording inside ageStatus and falls back to the top-level ageWording only when
     * ageStatus or its wording is null.
     */
    fun ageWording(): String? {
        return ageStatus?.ageWording ?: ageWording
    }

    override fun ageStatus(): AgeStatus? {
        return ageStatus
    }

    override fun region(): UserRegion? {
        return region
    }

    override fun showOnline(): Boolean {
        return showOnline
    }

    /**
     * A null flag counts as false here, even though the constructor default is true.
     */
    override fun showChatIcon(): Boolean {
        return showChatIcon == true
    }

    override fun compatibilityRelation(): CompatibilityRelation? {
        return compatibilityRelation
    }

    override fun latestPostImages(): List<PostImage>? {
        return latestPostImages
    }

    override fun followStatus(): String = followRelationStatus ?: "none"

    override fun blockStatus(): String = blockRelationStatus ?: "none"

    override fun behaviour(): UserBehaviour? = behavior

    /**
     * When the server sends no badges (null or empty) but the user is pro, a single pro badge is
     * built locally; otherwise the stored list is returned as is, including null or empty.
     */
    override fun roleBadges(): List<UserRoleBadge>? {
        return when {
            badges.isNullOrEmpty() -> if (proStatus?.isPro() == true) {
                listOf(
                    UserRoleBadge.proBadge()
                )
            } else badges
            else -> badges
        }
    }

    override fun mbti(): String? {
        // Takes the first personality whose system is exactly "Four Letter"; returns null when
        // there is none or the list is null.
        return personalities?.find { it.system == "Four Letter" }?.name()
    }

    override fun bio(): String? {
        return bio
    }
}
