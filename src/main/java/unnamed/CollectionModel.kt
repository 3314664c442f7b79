package unnamed

/** A collection as the pickers read it: its folder fields and whether the picked item is in it. */
interface CollectionModel : DataModel {
    val id: String
    val name: String
    val itemId: String?
    val descriptor: String

    fun isSaved(): Boolean

    fun setSaved(boolean: Boolean)
}
