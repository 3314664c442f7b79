package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** Flow helpers under the FlowExt name. */
object FlowExt {
    /** Collects the non-null values of [flow]. */
    suspend fun <T : Any> collectNotNull(flow: Flow<T?>, action: suspend (T) -> Unit) {
        flow.filterNotNull().collect { action(it) }
    }
}
