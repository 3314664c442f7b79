/*
 * Channel predicate that returns true exactly when isExpireChannel holds for the channel.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import unnamed.isExpireChannel

internal object ConnectedChannelFilter : (Channel) -> Boolean {
    override operator fun invoke(channel: Channel): Boolean {
        return channel.isExpireChannel()
    }
}
