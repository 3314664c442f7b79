/*
 * Adapts a two-argument transform to an array of combined values and emits its result to the
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class Combine2Transform<T1, T2, R>(private val transform: suspend (T1, T2) -> R) {
    suspend fun invoke(collector: FlowCollector<R>, values: Array<Any?>) {
        collector.emit(transform(values[0] as T1, values[1] as T2))
    }
}
