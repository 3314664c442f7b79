/*
 * Base fragment that offers a one-shot notification prompt to a user-comment screen. A permission
 * launcher is registered when the fragment is constructed, and it records a denial with
 * NotificationGuide. showNotificationGuideIfNeed runs at most once per fragment instance. It waits
 * 150 ms in a fragment-scoped coroutine, then either gives way to the in-app rate sheet or asks
 * NotificationGuide to show its guide. Notification settings can serve as a fallback.
 */
package pdb.app.profilebase

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import kotlinx.coroutines.delay
import pdb.app.base.ui.BaseFragment
import pdb.app.common.UserContext
import pdb.app.common.UserViewModel
import pdb.app.common.rate.InAppRateSheet
import pdb.app.wording.R
import unnamed.NotificationGuide
import unnamed.launchInFragment

abstract class BaseUserCommentFragment<T : UserViewModel>(
    @LayoutRes contentLayoutId: Int,
    private val vm: Class<T>,
    private val stateFlagD: Boolean = false
) : BaseFragment<T>(contentLayoutId, vm, stateFlagD) {

    private var guideShown = false
    val userContext: UserContext get() = UserContext.requireContext
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created. A false result means permission was refused.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (!it) NotificationGuide.markDenied()
    }

    /**
     * Shows the notification guide once, after a short delay. Falls back to the
     * notification settings when [defaultToNotifySetting] is set and no guide is shown.
     */
    fun showNotificationGuideIfNeed(
        content: String? = null,
        checkInAppRate: Boolean = false,
        defaultToNotifySetting: Boolean = false
    ) {
        if (guideShown) return
        // Set before launching, so a second call during the delay returns early. The guide is
        // never retried, even if it was not shown.
        guideShown = true
        launchInFragment {
            delay(150)
            // When the rate sheet is due, the guide is skipped for this call, and settings open
            // only if defaultToNotifySetting is set.
            if (checkInAppRate && InAppRateSheet.shouldShow()) {
                if (defaultToNotifySetting) {
                    // context is null if the fragment detached during the delay, and then nothing
                    // opens.
                    context?.run { NotificationGuide.openSettings(this) }
                }
                return@launchInFragment
            }
            // A false result from showGuide leads to the settings fallback.
            if (!NotificationGuide.showGuide(
                    requireContext(),
                    content ?: getString(R.string.comment_notification_guide_alert),
                    permissionLauncher
                )
            ) {
                if (defaultToNotifySetting) {
                    context?.run { NotificationGuide.openSettings(this) }
                }
            }
        }
    }

}
