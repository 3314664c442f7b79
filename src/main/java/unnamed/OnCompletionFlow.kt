/*
 * Runs an action after the upstream flow ends, passing it the failure or null; the action may emit
 * on normal completion, but any upstream failure is rethrown after the action runs.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnCompletionFlow<T> : Flow<T> {
    private val flow: Flow<T>
    private val action: suspend FlowCollector<T>.(Throwable?) -> Unit

    constructor(
        flow: Flow<T>,
        flowCollector: suspend FlowCollector<T>.(Throwable?) -> Unit
    ) {
        this.flow = flow
        this.action = flowCollector
    }

    override suspend fun collect(flowCollector: FlowCollector<T>) {
        try {
            flow.collect(flowCollector)
        } catch (e: Throwable) {
            // On failure the action runs on a collector that rejects emissions, then the failure is rethrown
            ThrowingCollector(e).invokeSafely(action, e)
            throw e
        }
        // On success the action runs through a SafeCollector bound to the current coroutine
        // context, released in finally even if the action throws.
        val safeCollector = SafeCollector(flowCollector, coroutineContext)
        try {
            safeCollector.action(null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
