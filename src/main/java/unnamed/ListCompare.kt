package unnamed

/**
 * True when both lists hold the same items in the same order, compared with [itemComparator]
 * (equals by default). A null list equals only another null list.
 */
fun <T> isSameList(
    old: List<T>?,
    new: List<T>?,
    itemComparator: (T, T) -> Boolean = { a, b -> a == b },
): Boolean {
    if (old === new) return true
    if (old == null || new == null || old.size != new.size) return false
    for (i in old.indices) {
        if (!itemComparator(old[i], new[i])) return false
    }
    return true
}

/** [isSameList] under the name the category loaders call it by. */
fun <T> isSameItems(
    old: List<T>?,
    new: List<T>?,
    itemComparator: (T, T) -> Boolean = { a, b -> a == b },
): Boolean = isSameList(old, new, itemComparator)
