package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import pdb.app.common.UserContext
import pdb.app.repo.common.PreviewImage
import pdb.app.repo.user.UserProfile

/** The users this session blocked (BlockUtils adds them). */
internal val blockedUserIds: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

fun UserContext.Companion.isBlockedUser(userId: String?): Boolean = userId != null && userId in blockedUserIds

/** The avatar shown where a user has none. */
val UserContext.Companion.defaultCover: Int get() = pdb.app.base.R.drawable.ic_default_avatar

/** Both follow each other ("friends"). */
val UserProfile.isMutualFollow: Boolean get() = followStatus() == "friends"

/** " · " between two parts of a subtitle. */
fun SpannableStringBuilder.appendSeparator(context: Context): SpannableStringBuilder = append(" · ")

/** Much taller than wide (or wider than tall): shown from its start. */
val PreviewImage.isLong: Boolean get() = whRatio < 0.4f || whRatio > 2.5f
