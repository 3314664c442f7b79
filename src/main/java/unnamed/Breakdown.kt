package unnamed

/** A row of a profile's vote breakdown: a system's header or one of its types, with its votes. */
interface BreakdownItem {
    val name: String
    val count: Int
}

/**
 * The header of one system of the breakdown. isLowShare: the top type leads the second by less
 * than a third, which the header marks. VoteTitleItem names it too.
 */
interface BreakdownHeaderItem : BreakdownItem {
    val isCollapsible: Boolean
    var isSelected: Boolean
    var isExpanded: Boolean
    val isLowShare: Boolean

    /** Whether this title draws the divider above it. */
    val isFirst: Boolean get() = false

    /** Whether the title can open and close its types (shows the arrow). */
    val hasChildren: Boolean get() = isCollapsible

    val hasHorIcon: Boolean get() = isLowShare
}

/** A type of a system with its share of the votes (progress, relative to the top type). */
interface BreakdownVoteItem : BreakdownItem {
    var progress: Float
}

typealias VoteTitleItem = BreakdownHeaderItem
typealias VoteProgressItem = BreakdownVoteItem

/** A card of the breakdown: its rows, all of them while expanded, only the headers otherwise. */
interface BreakdownGroup {
    val name: String
    var isExpanded: Boolean
    val children: List<BreakdownItem>
}

/** A breakdown card built from its rows; it is expanded when its first header is. */
class BreakdownSection(override val name: String, private val items: List<BreakdownItem>) : BreakdownGroup {
    override var isExpanded: Boolean
        get() = (items.firstOrNull() as? BreakdownHeaderItem)?.isExpanded ?: false
        set(value) {
            (items.firstOrNull() as? BreakdownHeaderItem)?.isExpanded = value
        }

    override val children: List<BreakdownItem>
        get() = if (isExpanded) items else items.filterIsInstance<BreakdownHeaderItem>()
}
