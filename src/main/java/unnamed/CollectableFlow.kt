/*
 * Declares a Flow subtype; @UnsafeVariance keeps T covariant in collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface CollectableFlow<out T> : Flow<T> {
    override suspend fun collect(collector: FlowCollector<@UnsafeVariance T>)
}
