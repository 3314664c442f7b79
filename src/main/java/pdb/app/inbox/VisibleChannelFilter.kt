/*
 * Decides which channels are shown. Hidden channels never are; the others must be a friend
 * channel, a livestream with group, or a qualifying request channel.
 */
package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import pdb.app.common.UserContext
import unnamed.isFriendChannel
import unnamed.isFromBubble
import unnamed.isHidden
import unnamed.isLivestreamWithGroup
import unnamed.isRequestChannel

/**
 * A request channel qualifies only if the current user created it and isFromBubble is false.
 */
val VisibleChannelFilter: (Channel) -> Boolean = {
	!it.isHidden() && (
		it.isFriendChannel()
			|| it.isLivestreamWithGroup()
			|| (it.isRequestChannel()
				&& UserContext.isCurrentUser(it.createdBy.id)
				&& !it.isFromBubble())
		)
}
