package unnamed

/** An item was saved to (or removed from) a collection; the flags say where it is saved now. */
data class CollectionStatusEvent(
    val source: String,
    val sourceId: String,
    val collectionId: String?,
    val isSaved: Boolean,
    val collectedByDefault: Boolean,
    val collectedByCreated: Boolean,
) : UserEvent()
