/*
 * Accepts a channel only if it is a request channel and UserContext does not report its creator's
 * id as the current user.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import pdb.app.common.UserContext
import unnamed.isRequestChannel

object NotOwnedChannelFilter : (Channel) -> Boolean {
    override fun invoke(channel: Channel): Boolean =
        channel.isRequestChannel()
                && !UserContext.isCurrentUser(channel.createdBy.id)
}
