package unnamed

import pdb.app.common.UserContext

/** Runs the signed-in user's background requests in the user's context. */
class SessionManager(private val context: UserContext)

/** Per-user storage held by a UserContext; released when the context is destroyed. */
class UserStorage(private val context: UserContext, val userId: String) {

    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }
}
