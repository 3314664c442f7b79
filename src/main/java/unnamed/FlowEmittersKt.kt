/*
 * Helpers for running actions around a flow: the extensions wrap a flow in OnCompletionFlow or
 * OnStartFlow, and invokeSafely runs an action while keeping the failure that triggered it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lets an action stop early when it runs after a failure, by rethrowing the failure held by the
 * ThrowingCollector.
 */
fun FlowCollector<*>.rethrowIfAborted() {
    if (this is ThrowingCollector) {
        throw e
    }
}

suspend fun <T> FlowCollector<T>.invokeSafely(
    action: suspend FlowCollector<T>.(Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        action(cause)
    } catch (e: Throwable) {
        // Keep the original failure attached when the action itself fails
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}

fun <T> Flow<T>.onCompletion(
    action: suspend FlowCollector<T>.(Throwable?) -> Unit
): Flow<T> {
    return OnCompletionFlow(this, action)
}

fun <T> Flow<T>.onStart(
    action: suspend FlowCollector<T>.() -> Unit
): Flow<T> {
    return OnStartFlow(action, this)
}
