package unnamed

import pdb.app.repo.collections.Collection
import pdb.app.repo.user.Moment

/* The user events that carry a collection or a moment. */

data class CollectionCreatedEvent(val collection: Collection) : UserEvent()

data class MomentPostedEvent(val moment: Moment?) : UserEvent()

data class CollectionUpdatedEvent(val id: String, val title: String, val description: String) : UserEvent()

/**
 * A save into or out of a collection finished: [source] item [sourceId], in [collectionId] (null
 * for the default list); the item stays saved while any collection holds it.
 */
class CollectionStatusEvent(
    val source: String,
    val sourceId: String,
    val collectionId: String?,
    val isSavedHere: Boolean,
    val collectedByDefault: Boolean,
    val collectedByCreated: Boolean,
) : SavedStateEvent(source, sourceId, saved = collectedByDefault || collectedByCreated, showToast = false)
