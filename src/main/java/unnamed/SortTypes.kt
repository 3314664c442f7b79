package unnamed

/** The sort keys of a post's replies, by the id of the sort filter picked. */
object SortTypes {
    fun fromId(id: Int): String = when (id) {
        1 -> "new"
        5 -> "old"
        else -> "default"
    }
}
