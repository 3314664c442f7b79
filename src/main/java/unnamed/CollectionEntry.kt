package unnamed

/**
 * A folder an item can be saved in when picking: a collection, or the default saved list.
 * CollectionFolder names the same type.
 */
interface CollectionEntry {
    val id: String
    val name: String
    val itemId: String?
    val descriptor: String?
    var isSaved: Boolean
}

