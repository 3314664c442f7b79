package unnamed

import pdb.app.common.UserContext

/** Runs the signed-in user's background requests in the user's context. */
class SessionManager(private val context: UserContext)

/** The per-user storage a UserContext holds: its inbox badge counts, synced in the context's scope. */
typealias UserStorage = BadgeManager
