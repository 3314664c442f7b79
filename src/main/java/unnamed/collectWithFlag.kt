package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow; the flag is true for the first value this collector gets (a new view must
 * apply even values an earlier view already took, see [StateValue.ifChanged]).
 */
suspend fun <T> Flow<T>.collectWithFlag(action: suspend (T, Boolean) -> Unit) {
    var first = true
    collect {
        val flag = first
        first = false
        action(it, flag)
    }
}
