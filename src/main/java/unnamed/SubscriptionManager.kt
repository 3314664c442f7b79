package unnamed

import pdb.app.common.UserContext

/**
 * The one premium check: whether the signed-in user has Wings, read from their user info
 * (proStatus.isPro, through UserContext). VipManager names the same object.
 */
object SubscriptionManager {
    fun isSubscribed(): Boolean =
        UserContext.currentUserId.isNotEmpty() && UserContext.requireContext.isProUser
}

typealias VipManager = SubscriptionManager
