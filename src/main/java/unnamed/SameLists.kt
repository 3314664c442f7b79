package unnamed

/*
 * Whether two lists hold the same items in the same order; isSameItems and isSameContent are the
 * same check under the names other callers use. Two nulls are the same; null and a list are not.
 */

fun <T> isSameList(
    old: List<T>?,
    new: List<T>?,
    itemComparator: (T, T) -> Boolean = { a, b -> a == b },
): Boolean {
    if (old == null || new == null) return old == null && new == null
    if (old.size != new.size) return false
    return old.indices.all { itemComparator(old[it], new[it]) }
}

fun <T> isSameItems(
    old: List<T>?,
    new: List<T>?,
    itemComparator: (T, T) -> Boolean = { a, b -> a == b },
): Boolean = isSameList(old, new, itemComparator)

fun <T> isSameContent(old: List<T>?, new: List<T>?): Boolean = isSameList(old, new)
