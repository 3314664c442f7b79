package pdb.app.chat

import androidx.lifecycle.Lifecycle
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.billing.UsernameView
import pdb.app.wording.R
import unnamed.ChatUserInfo
import unnamed.TimeFormatter

class UserInfoCollector(private val lifecycle: Lifecycle, private val tvUsername: UsernameView, private val tvPresent: PBDTextView, private val fragment: ChatFragment) : suspend (ChatUserInfo) -> Unit {
    override suspend fun invoke(info: ChatUserInfo) {
        // Stops before touching views, because requireContext throws once the fragment is
        // detached.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        tvUsername.text = info.username
        tvUsername.updateRoleBadges(info.roles)
        tvUsername.refreshTextColor()
        // The last-seen text is formatted against the fragment's context.
        tvPresent.text = TimeFormatter.describeLastSeen(fragment.requireContext(), info.lastSeen)
        // Updates the request title only when that panel exists.
        fragment.acceptRequestBinding?.titleText?.text = fragment.getString(R.string.chat_accept_request_title, info.username)
    }
}
