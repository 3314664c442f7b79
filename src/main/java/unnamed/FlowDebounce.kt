/*
 * Debounces a flow: a value is emitted only when no newer value arrives within its timeout, which
 * is either fixed or chosen per value. A producer collects upstream into a channel, and a loop
 * selects between that channel and a timer for the pending value. It emits on timeout, replaces
 * the pending value on arrival, and flushes the last one before finishing.
 */
package unnamed

import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.DONE
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.internal.scopedFlow
import kotlinx.coroutines.selects.select

fun <T> Flow<T>.debounceTimeout(timeoutMillis: Long): Flow<T> {
    require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
    // A zero timeout would let every value through at once, so the flow is returned as is.
    if (timeoutMillis == 0L) return this
    return this
        .debounceInternal { timeoutMillis }
}

fun <T> Flow<T>.debounceSelector(
    timeoutMillisSelector: (T) -> Long
): Flow<T> = this
    .debounceInternal (timeoutMillisSelector)

private fun <T> Flow<T>.debounceInternal(
    timeoutMillisSelector: (T) -> Long
): Flow<T> = scopedFlow { downstream ->
    var lastValue: Any? = null
    val values = produce {
        collect {
            // Nulls are wrapped in the NULL marker so that lastValue == null can mean nothing is
            // pending; unwrap restores them before emitting.
            send(it ?: NULL)
        }
    }

    // DONE marks that upstream has closed and any pending value has been flushed.
    while (lastValue !== DONE) {
        // With nothing pending the timeout is 0 and no timer clause is registered below.
        val timeoutMillis = lastValue?.let {
            timeoutMillisSelector(it.unwrap() as T)
                .also { it ->
                    require(it >= 0) { "Debounce timeout should not be negative" }
                }
        } ?: 0L

        // A zero timeout emits the pending value right away
        if (timeoutMillis == 0L && lastValue != null) {
            downstream.emit(lastValue.unwrap() as T)
            lastValue = null
            continue
        }

        select<Unit> {
            // The timer clause exists only while a value is pending; otherwise select just waits
            // for upstream.
            if (lastValue != null) {
                onTimeout(timeoutMillis) {
                    downstream.emit(lastValue.unwrap() as T)
                    lastValue = null
                }
            }

            values.onReceiveCatching { result ->
                if (result.isSuccess) {
                    // A newer value replaces the pending one and the timer restarts, so values 1
                    // then 2 within 300 ms leave only 2 to emit.
                    lastValue = result.getOrThrow()
                } else {
                    // Upstream failure is rethrown; a normal close emits any pending value before
                    // ending.
                    result.exceptionOrNull()?.let { throw it }
                    lastValue?.let { downstream.emit(it.unwrap() as T) }
                    lastValue = DONE
                }
            }
        }
    }
}

private fun Any?.unwrap(): Any? {
    return if (this === NULL) null else this;
}
