package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * A user's relationship (feeling) status: 0 the default sunny feeling, 1 me-time, 2 in a
 * relationship. Sent as the update body and read back as the user's relationshipStatus.
 */
@Keep
data class FeelingStatus(
    val status: Int,
    val shown: Boolean = true,
) {
    val id: Int get() = status

    /** The status when it is shown on the profile, else null. */
    fun shownId(): Int? = if (shown) status else null

    companion object {
        @JvmField
        val DEFAULT_FEELING = FeelingStatus(0)

        @JvmField
        val ME_TIME = FeelingStatus(1)

        @JvmField
        val IN_RELATIONSHIP = FeelingStatus(2)

        @JvmStatic
        fun none(): FeelingStatus = DEFAULT_FEELING

        @JvmStatic
        fun meTime(): FeelingStatus = ME_TIME

        @JvmStatic
        fun inRelation(): FeelingStatus = IN_RELATIONSHIP

        @JvmStatic
        fun inRelationship(): FeelingStatus = IN_RELATIONSHIP
    }
}
