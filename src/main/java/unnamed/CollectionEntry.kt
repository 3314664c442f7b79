package unnamed

/** A folder the user can save an item into: a collection or the default saved list. */
interface CollectionEntry {
    val id: String
    val name: String
    val itemId: String?
    val descriptor: String?
    var isSaved: Boolean
}

typealias CollectionModel = CollectionEntry
typealias CollectionFolder = CollectionEntry
