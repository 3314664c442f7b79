/*
 * Keeps a channel only when it is not hidden and isExpireChannel holds.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import unnamed.isExpireChannel
import unnamed.isHidden

val ActiveChannelFilter: (Channel) -> Boolean = {
	!it.isHidden() && it.isExpireChannel()
}
