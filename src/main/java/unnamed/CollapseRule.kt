package unnamed

/** A rule of a board: its title, text and the cases it lists. */
interface CollapseRule {
    val title: String
    val content: String
    val items: List<String>?
}

data class CollapseRuleItem(
    override val title: String,
    override val content: String,
    override val items: List<String>?,
) : CollapseRule
