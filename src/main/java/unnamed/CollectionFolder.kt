package unnamed

/** The pick-folder sheet's row: a collection folder. */
typealias CollectionFolder = CollectionEntry
