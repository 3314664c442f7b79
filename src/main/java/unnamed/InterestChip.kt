package unnamed

/**
 * An interest as a profile shows it: [content] is the tag, and a highlighted chip is one the
 * viewer has in common with the profile's owner. The profile screens also name it InterestItem,
 * ProfileInterest and HobbyItem.
 */
data class InterestChip(val id: String, val content: String, private val highlighted: Boolean) {
    fun isHighlighted(): Boolean = highlighted
}

typealias InterestItem = InterestChip
typealias ProfileInterest = InterestChip
typealias HobbyItem = InterestChip
