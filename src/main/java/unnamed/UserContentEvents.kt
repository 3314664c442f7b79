package unnamed

import pdb.app.repo.collections.Collection
import pdb.app.repo.user.Moment

/* The user events that carry a collection or a moment. */

data class CollectionCreatedEvent(val collection: Collection) : UserEvent()

data class MomentPostedEvent(val moment: Moment?) : UserEvent()
