package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A value in a UI state that is handed to the view once. Replacing the value makes a new
 * StateValue; a state copied with the old one keeps it, so [onChanged] and the other readers run
 * their block once per new value. [state] tells whether the value is loading, loaded or failed.
 */
class StateValue<T>(
    val value: T? = null,
    val state: LoadState = if (value == null) LoadState.NONE else LoadState.SUCCESS,
) {
    /** Set once the value has been handed to a reader. */
    internal var consumed = false

    val data: T? get() = value
    val loading: Boolean get() = state == LoadState.LOADING
    val error: Boolean get() = state == LoadState.ERROR
    val success: Boolean get() = state == LoadState.SUCCESS

    fun isNullOrEmpty(): Boolean = when (val v = value) {
        null -> true
        is Collection<*> -> v.isEmpty()
        is CharSequence -> v.isEmpty()
        else -> false
    }

    /** A new StateValue holding [newValue]. */
    infix fun withValue(newValue: T?): StateValue<T> = StateValue(newValue)

    fun update(newValue: T?): StateValue<T> = StateValue(newValue)

    fun copy(value: T? = this.value, state: LoadState = this.state): StateValue<T> = StateValue(value, state)

    fun clear(): StateValue<T> = StateValue()

    fun <R> map(transform: (T) -> R): StateValue<R> = StateValue(value?.let(transform), state)

    /** Runs [block] with the value, null included, when it is new. */
    fun observe(block: (T?) -> Unit) = consume(block)

    companion object {
        @JvmStatic
        val Empty: StateValue<Nothing> = StateValue()

        @JvmStatic fun <T> empty(): StateValue<T> = StateValue()
        @JvmStatic fun <T> create(): StateValue<T> = StateValue()
        @JvmStatic fun <T> initial(): StateValue<T> = StateValue()
        @JvmStatic fun <T> idle(): StateValue<T> = StateValue()
        @JvmStatic fun <T> createIdle(): StateValue<T> = StateValue()
        @JvmStatic fun <T> ok(value: T?): StateValue<T> = StateValue(value, LoadState.SUCCESS)
        @JvmStatic fun <T> loading(): StateValue<T> = StateValue(null, LoadState.LOADING)
        @JvmStatic fun <T> failed(): StateValue<T> = StateValue(null, LoadState.ERROR)
    }
}


/** Runs [block] with the value when it is new and not null. */
fun <T> StateValue<T>.onChanged(block: T.(T) -> Unit) {
    if (consumed) return
    val v = value ?: return
    consumed = true
    v.block(v)
}

/** Runs [block] with the value, null included, when it is new. */
fun <T> StateValue<T>.consume(block: (T?) -> Unit) {
    if (consumed) return
    consumed = true
    block(value)
}

/** Runs [block] when the value is new, or always when [force]. */
fun <T> StateValue<T>.ifChanged(force: Boolean, block: (T?) -> Unit) {
    if (consumed && !force) return
    consumed = true
    block(value)
}

/** A new StateValue holding [value]. */
fun <T> withValue(state: StateValue<T>, value: T?): StateValue<T> = state.withValue(value)

fun <T> update(state: StateValue<T>, value: T?): StateValue<T> = state.update(value)

/** A StateValue starting from [initial]'s value. */
fun <T> stateOf(initial: StateValue<out T>): StateValue<T> = StateValue(initial.value, initial.state)

/** Runs [block] with the value when it is new and not null. */
fun <T> observe(state: StateValue<T>, block: T.(T) -> Unit) = state.onChanged(block)

fun <T> Flow<T>.asStateValue(): Flow<StateValue<T>> = map { StateValue(it) }

/** StateValue helpers by explicit argument. */
object StateFactory {
    @JvmStatic
    fun <T> update(state: StateValue<T>, value: T?): StateValue<T> = state.update(value)

    @JvmStatic
    fun <T> observe(state: StateValue<T>, block: T.(T) -> Unit) = state.onChanged(block)
}

/** The state value old moves to when value arrives. */
fun <T> of(old: StateValue<T>, value: T?): StateValue<T> = old.withValue(value)
