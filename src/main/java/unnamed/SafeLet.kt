package unnamed

/** [block] on [value] when it is not null, else null. */
inline fun <T : Any, R> safeLet(value: T?, block: (T) -> R): R? = value?.let(block)
