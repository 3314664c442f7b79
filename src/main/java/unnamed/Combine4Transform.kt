/*
 * Adapts a four-argument transform to an array of combined values. It reads slots 0 to 3 in order
 * and emits the result.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class Combine4Transform<T1, T2, T3, T4, R>(private val transform: suspend (T1, T2, T3, T4) -> R) {
    suspend fun invoke(collector: FlowCollector<R>, values: Array<Any?>) {
        collector.emit(transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4))
    }
}
