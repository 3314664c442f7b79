package unnamed

/** What a saved item is (a profile, a subcategory, ...), as the collection endpoints name it. */
typealias CollectionSource = ContentType
