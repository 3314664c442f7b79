package unnamed

/**
 * Kept as single shared instances because distinctUntilChangedBy reuses an existing wrapper only
 * when it receives these exact objects.
 */
val IDENTITY_SELECTOR: (Any?) -> Any? = { it }
val EQUALITY_PREDICATE: (Any?, Any?) -> Boolean = { a, b -> a == b }

/**
 * Returns this flow itself when it is a [StateFlow]; otherwise wraps it using
 * [IDENTITY_SELECTOR] and [EQUALITY_PREDICATE].
 */
fun <T> Flow<T>.distinctUntilChanged(): Flow<T> =
    if (this is StateFlow<*>) this else distinctUntilChangedBy(IDENTITY_SELECTOR, EQUALITY_PREDICATE)

/**
 * Wraps this flow using [IDENTITY_SELECTOR] and the given [comparator].
 */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<T>.distinctUntilChangedWith(comparator: (T, T) -> Boolean): Flow<T> =
    distinctUntilChangedBy(IDENTITY_SELECTOR, comparator as (Any?, Any?) -> Boolean)

/**
 * Returns this flow itself when it is already a [DistinctFlow] built with the same
 * [keySelector] and [comparator]; otherwise wraps it in a new [DistinctFlow].
 */
fun <T> Flow<T>.distinctUntilChangedBy(
    keySelector: (T) -> Any?,
    comparator: (Any?, Any?) -> Boolean
): Flow<T> {
    if (this is DistinctFlow<*>) {
        // Reference identity: a separate lambda with the same body still builds a second wrapper.
        if (this.keySelector === keySelector && this.areEquivalent === comparator) {
            return this
        }
    }

    @Suppress("UNCHECKED_CAST")
    return DistinctFlow(this, keySelector as (Any?) -> Any?, comparator)
}
