package pdb.app.inbox

import io.getstream.chat.android.client.models.Channel
import pdb.app.common.UserContext
import unnamed.isRequestChannel

// Request channels created by someone other than the current user
val ForeignChannelFilter: (Channel) -> Boolean = {
	it.isRequestChannel() && !UserContext.isCurrentUser(it.createdBy.id)
}
