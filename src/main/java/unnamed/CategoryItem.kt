package unnamed

/** A category tile: its id, name and the two pictures it may show. */
interface CategoryItem {
    val id: String
    val name: String
    val catIconUrl: String?
    val imageURL: String?
}
