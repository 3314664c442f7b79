package unnamed

/** [state] holding [value] when there is one; a null value keeps what [state] holds. */
fun <T> merge(state: StateValue<T>, value: T?): StateValue<T> = if (value == null) state else state.update(value)
