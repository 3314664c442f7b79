package pdb.app.repo.user

import androidx.annotation.Keep

/**
 * A user who visited the profile, how often and when last.
 */
@Keep
data class Visitor(
    val user: User,
    val visitTimes: Long = 0,
    val visitDate: Long = 0,
)
