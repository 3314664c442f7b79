package unnamed

/** A row that heads a section of a list; content is its text. */
interface SectionItem {
    val content: String
}

/**
 * A section header of the category grid: its title, the space above it in dp (none for the first)
 * and, when it leads somewhere, the route its arrow opens.
 */
data class CategoryHeader(
    val title: String,
    val padding: Int? = null,
    val route: String? = null,
) : CategoryItem, SectionItem, ListItem {
    override val id: String get() = "header:$title"
    override val name: String get() = title
    override val imageURL: String? get() = null
    override val catIconUrl: String? get() = null
    override val content: String get() = title
    val topPadding: Int? get() = padding
}

typealias CategoryHeaderItem = CategoryHeader
