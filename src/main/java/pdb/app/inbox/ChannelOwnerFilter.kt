/*
 * Channel predicate: friend channels always pass, while request channels pass only when the
 * current user created them and they are not from a bubble.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import pdb.app.common.UserContext
import unnamed.isFriendChannel
import unnamed.isFromBubble
import unnamed.isRequestChannel

internal object ChannelOwnerFilter : (Channel) -> Boolean {
    override operator fun invoke(channel: Channel): Boolean {
        // && binds tighter than ||, so the creator and bubble checks apply only to the
        // request-channel branch.
        return channel.isFriendChannel() || channel.isRequestChannel() &&
            UserContext.isCurrentUser(channel.createdBy.id)
            && !channel.isFromBubble()
    }
}
