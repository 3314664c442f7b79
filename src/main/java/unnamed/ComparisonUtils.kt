/*
 * Compares two nullable values with null ordered before any value, and returns NaturalOrder cast
 * to the requested comparator type.
 */
package unnamed

fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    return when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as kotlin.Comparable<Any>).compareTo(b)
    }
}

public fun <T : kotlin.Comparable<T>> naturalOrder(): kotlin.Comparator<T> = NaturalOrder as kotlin.Comparator<T>
