package unnamed

/* Small value helpers: fallbacks for null or empty values. */

/** The block's value with this as its receiver. */
inline fun <T, R> T.mapTo(block: T.() -> R): R = block()

/** Whether both lists hold the same items in the same order, as same compares them. */
inline fun <T> List<T>?.isSameContent(other: List<T>?, same: (T, T) -> Boolean): Boolean {
    if (this == null || other == null) return this == null && other == null
    if (size != other.size) return false
    for (i in indices) {
        if (!same(this[i], other[i])) return false
    }
    return true
}

