package unnamed

/**
 * A collection folder as the pick-folder sheet lists it: a server collection or one of the default
 * folders (whose id is the source text). [isSaved] tells whether the item being saved is in it.
 */
interface CollectionEntry {
    val id: String
    val name: String
    val itemId: String?
    val descriptor: String?
    var isSaved: Boolean
}
