package unnamed

/**
 * Orders by priority in ascending order, so lower values sort first.
 */
internal interface Prioritized : Comparable<Prioritized> {

    val priority: Int

    override fun compareTo(other: Prioritized): Int = priority.compareTo(other.priority)
}
