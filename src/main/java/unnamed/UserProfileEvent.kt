package unnamed

import pdb.app.repo.user.UserProfile

/** A user (or AI friend) was picked from a list opened to choose one; [user] is the pick. */
data class UserProfileEvent(val user: UserProfile) : AppEvent
