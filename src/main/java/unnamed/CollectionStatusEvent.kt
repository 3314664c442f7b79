package unnamed

/**
 * An item of [source] ([sourceID]) was saved into or removed from a collection ([collectionId];
 * null for the default folder). The two flags are the server's answer: the item is still in the
 * default folder, in a created collection.
 */
data class CollectionStatusEvent(
    val source: String,
    val sourceID: String,
    val collectionId: String?,
    val isSaved: Boolean,
    val collectedByDefault: Boolean,
    val collectedByCreated: Boolean,
) : AppEvent
