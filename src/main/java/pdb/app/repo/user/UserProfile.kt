package pdb.app.repo.user

import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.PostImage
import unnamed.ListItem

/**
 * User shown as a list item. Members with a default body may be left unimplemented; every other
 * member must be provided. Defaults return null for lists, strings and objects, not empty values,
 * so callers must null-check audioMessages, latestPostImages, roleBadges and the rest.
 */
interface UserProfile : ListItem {

    val id: String

    fun ageStatus(): AgeStatus? = null

    fun audioMessages(): List<Audio>? = null

    fun behaviour(): UserBehaviour? = null

    fun bio(): String? = null

    fun blockStatus(): String? = null

    fun compatibilityRelation(): CompatibilityRelation? = null

    fun coverUrl(): String?

    fun followStatus(): String

    fun genderStatus(): GenderStatus? = null

    /** Pro status and the chat icon default to off. */
    fun isProUser(): Boolean = false

    /** An implementation that doesn't override this always reports 0. */
    fun lastSeen(): Long = 0

    fun latestPostImages(): List<PostImage>? = null

    fun mbti(): String? = null

    fun name(): String

    fun personalities(): String?

    fun region(): UserRegion? = null

    fun roleBadges(): List<UserRoleBadge>? = null

    fun showChatIcon(): Boolean = false

    fun showOnline(): Boolean

    /**
     * Takes both relation statuses in one call. blockStatus() has a null default, while
     * followStatus() has none and must be implemented.
     */
    fun updateRelationState(followStatus: String?, blockStatus: String?)
}
