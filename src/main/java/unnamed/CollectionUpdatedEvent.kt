package unnamed

/** A created collection's name or description was edited. */
typealias CollectionUpdatedEvent = CollectionEditedEvent
