package unnamed

/** A collection's name and description were edited. */
data class CollectionUpdatedEvent(val id: String, val title: String, val description: String) : UserEvent()
