package pdb.app

import pdb.app.common.UserContext
import unnamed.HintPopup

class ShowLoginHint(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // Only logged-in users get the hint; the ad load below runs either way.
        if (UserContext.isLoggedIn()) {
            HintPopup.show(
                host = activity,
                msg = activity.getString(R.string.notification_open),
                permissionLauncher = activity.notificationPermissionLauncher,
            )
        }
        (activity.application as App).adController?.loadAd()
    }
}
