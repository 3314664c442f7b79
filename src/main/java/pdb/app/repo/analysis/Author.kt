/*
 * Author is the Gson-mapped record of a user as it arrives in analysis data, and it implements
 * UserProfile by mapping its fields onto the interface methods. Most accessors only return a
 * field, while a few pick a fallback source or turn a null into a fixed default. The follow and
 * block relation strings are the only mutable state, and updateRelationState changes them in
 * place.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import pdb.app.network.bean.Image
import pdb.app.repo.Personality
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.PostImage
import pdb.app.repo.user.AgeStatus
import pdb.app.repo.user.CompatibilityRelation
import pdb.app.repo.user.GenderStatus
import pdb.app.repo.user.ProStatus
import pdb.app.repo.user.UserBehaviour
import pdb.app.repo.user.UserRegion
import pdb.app.repo.user.UserProfile
import com.google.gson.annotations.SerializedName

@Keep
data class Author(
  @SerializedName("backgroundImage")
  val backgroundImage: Image?,
  @SerializedName("id")
  override val id: String,
  @SerializedName("image")
  val image: Image?,
  @SerializedName("isMod")
  private val _isMod: Boolean,
  @SerializedName("badges")
  val badges: List<UserRoleBadge>?,
  @SerializedName("userTitle")
  val userTitle: String,
  @SerializedName("username")
  val username: String,
  @SerializedName("personalities")
  val personalities: List<Personality>?,
  @SerializedName("userImageURL")
  val userImageURL: String?,
  @SerializedName("bio")
  val bio: String,
  @SerializedName("personalityType")
  val personalityType: String?,
  @SerializedName("followRelationStatus")
  private var followRelationStatus: String?,
  @SerializedName("blockRelationStatus")
  private var blockRelationStatus: String?,
  @SerializedName("proStatus")
  val proStatus: ProStatus?,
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
  val showChatIcon: Boolean? = true,
  @SerializedName("ageStatus")
  val ageStatus: AgeStatus? = AgeStatus()
) : UserProfile {
  override fun audioMessages(): List<Audio>? = audio
  override fun behaviour(): UserBehaviour? = behavior
  override fun bio(): String = bio
  // A null block relation reads as "none", so callers always get a non-null string.
  override fun blockStatus(): String = blockRelationStatus ?: "none"
  override fun compatibilityRelation(): CompatibilityRelation? = compatibilityRelation
  // userImageURL wins over image.picURL, and the result is null only when both are absent.
  override fun coverUrl(): String? = userImageURL ?: image?.picURL
  fun desc(): String = userTitle
  override fun followStatus(): String = followRelationStatus ?: "none"
  override fun genderStatus(): GenderStatus? = genderStatus
  // A missing proStatus counts as not pro.
  override fun isProUser(): Boolean = proStatus?.isPro() == true
  fun isMod(): Boolean = _isMod
  // A null lastSeen reads as 0.
  override fun lastSeen(): Long = lastSeen ?: 0L
  override fun latestPostImages(): List<PostImage>? = latestPostImages
  // Takes the first personality whose system is "Four Letter", and gives null when the list is
  // null or has no such entry.
  override fun mbti(): String? = personalities?.find { it.system == "Four Letter" }?.name()
  override fun name(): String = username
  // A non-null personalityType is returned as it stands. Otherwise entries with empty text are
  // dropped and the rest are joined with " - ", so "INTJ", "" and "5w4" give "INTJ - 5w4". If
  // every entry is empty, the result is an empty string.
  override fun personalities(): String? = personalityType
    ?: personalities?.filter { it.personality.isNotEmpty() }?.joinToString(" - ", transform = PersonalityLabel)
  override fun region(): UserRegion? = region
  override fun roleBadges(): List<UserRoleBadge>? = badges
  // Only an explicit true shows the chat icon, and null hides it.
  override fun showChatIcon(): Boolean = showChatIcon == true
  // Reported from the showOnline field
  override fun showOnline(): Boolean = showOnline
  override fun ageStatus(): AgeStatus? = ageStatus
  // ageStatus.ageWording is preferred, and the top-level ageWording is used when it is null.
  fun ageWording(): String? = ageStatus?.ageWording ?: ageWording

  // A null argument keeps the current value, so a caller can update one relation without touching
  // the other.
  override fun updateRelationState(followRelationStatus: String?, blockRelationStatus: String?) {
    followRelationStatus?.let { this.followRelationStatus = it }
    blockRelationStatus?.let { this.blockRelationStatus = it }
  }
}
