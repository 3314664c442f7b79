package unnamed

/** What a saved item is, as the saved-list endpoints name it. */
typealias SavedSourceType = ContentType
