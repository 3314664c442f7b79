/*
 * Renders each received user info into the chat header, setting the name, role badges, text colour
 * and last-seen text, and fills the accept-request title with the name.
 */
package pdb.app.chat

import androidx.lifecycle.Lifecycle
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.billing.UsernameView
import pdb.app.wording.R
import unnamed.BadgeUser
import unnamed.TimeFormatter

class UserInfoCollector(private val lifecycle: Lifecycle, private val tvUsername: UsernameView, private val tvPresent: PBDTextView, private val fragment: ChatFragment) : suspend (BadgeUser) -> Unit {
    override suspend fun invoke(info: BadgeUser) {
        // Stops once the lifecycle is destroyed, so requireContext and the views are not used
        // after teardown.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        tvUsername.setText(info.name)
        tvUsername.updateRoleBadges(info.roles)
        tvUsername.refreshTextColor()
        tvPresent.text = TimeFormatter.INSTANCE.describeLastSeen(fragment.requireContext(), info.lastSeen)
        // Skipped when no accept-request binding exists.
        fragment.acceptRequestBinding?.tvAcceptRequestTitle?.text = fragment.getString(R.string.chat_accept_request_title, info.name)
    }
}
