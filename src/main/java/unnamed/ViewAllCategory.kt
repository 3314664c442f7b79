/*
 * A CategoryItem whose defaults give id ViewAllCategory, name Hobbies, and no image URLs.
 */
package unnamed

data class ViewAllCategory(
    override val id: String = "ViewAllCategory",
    override val name: String = "Hobbies",
    override val imageURL: String? = null,
    override val catIconUrl: String? = null
) : CategoryItem
