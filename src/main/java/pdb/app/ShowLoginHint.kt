/*
 * Asks logged-in users for notification permission, then loads an ad whether or not the user is
 * logged in.
 */
package pdb.app

import pdb.app.common.UserContext
import unnamed.NotificationPermissions

class ShowLoginHint(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // Logged-out users skip the prompt, and the ad load is skipped when adController is null.
        if (UserContext.isLoggedIn) {
            NotificationPermissions.requestOrBubble(
                activity,
                activity.getString(R.string.notification_open),
                activity.notificationPermissionLauncher,
                true,
            )
        }
        (activity.application as App).adController?.loadAd()
    }
}
