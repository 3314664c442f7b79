/*
 * Shows a toast with the chat alert notification hint text.
 */
package pdb.app.chat

import pdb.app.wording.R
import unnamed.showToast

internal object ShowNotificationHint : () -> Unit {
    override fun invoke() {
        showToast(R.string.open_notification_by_chat_alert_hint)
    }

}
