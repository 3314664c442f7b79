/*
 * Runs an action before collecting the upstream flow, so values the action emits reach the
 * collector first.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnStartFlow<T> : Flow<T> {
    private val action: suspend FlowCollector<T>.() -> Unit
    private val flow: Flow<T>

    constructor(
        collectorFlow: suspend FlowCollector<T>.() -> Unit,
        flow: Flow<T>
    ) {
        this.action = collectorFlow
        this.flow = flow
    }

    override suspend fun collect(flowCollector: FlowCollector<T>) {
        val safeCollector = SafeCollector(flowCollector, coroutineContext)
        try {
            safeCollector.action()
        } finally {
            safeCollector.releaseIntercepted()
        }
        // Reached only if the action finished without throwing; upstream values then go straight
        // to the original collector.
        flow.collect(flowCollector)
    }
}
