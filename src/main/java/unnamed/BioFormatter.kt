package unnamed

import android.content.Context
import pdb.app.repo.user.UserProfile

/** The line under a user's name in lists: their bio, or their types when they wrote none. */
object BioFormatter {
    fun format(user: UserProfile, context: Context): CharSequence? =
        user.bio()?.trim()?.takeIf { it.isNotEmpty() } ?: user.personalities()?.takeIf { it.isNotEmpty() }
}
