package unnamed

/** A created collection was deleted: the removal event the profile screens apply. */
typealias CollectionDeletedEvent = CollectionRemovedEvent
