package unnamed

/** An item's saved status in a collection changed (the event the collection lists apply). */
typealias CollectionChangeEvent = CollectionStatusEvent
