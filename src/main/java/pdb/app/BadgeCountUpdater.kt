/*
 * Sets the inbox tab badge from a count, and does nothing when binding is null.
 */
package pdb.app

import unnamed.bool

class BadgeCountUpdater(private val activity: HomeActivity) {
    suspend operator fun invoke(count: Int) {
        activity.binding?.homeBottomNavView?.showBadge(R.id.tab_inbox, bool(count, true))
    }
}
