/*
 * Helpers that build, cancel and query coroutine scopes. The factory always gives a scope a Job,
 * so the cancel extension, which looks up that Job, works for scopes made here. coroutineScope
 * runs a block in a scope bound to the caller's continuation. isActive and plus read or extend the
 * scope's context.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A Job is added only when the context lacks one. A context that already has a Job is used
 * unchanged, so cancelling the scope cancels that Job.
 */
fun CoroutineScope(context: CoroutineContext): CoroutineScope = ContextScope(
    if (context[Job] != null) context else context + Job()
)

fun CoroutineScope.cancelWithMessage(message: String, cause: Throwable? = null) {
    cancel(createCancellationException(message, cause))
}

fun CoroutineScope.cancel(cause: CancellationException? = null) {
    // A scope whose context has no Job throws IllegalStateException here instead of being silently
    // ignored.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        // runs the block in a scope bound to the caller's continuation
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        coroutine.startOrReturn(coroutine, block)
    }

val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

/**
 * Elements on the right replace same-key elements of the scope's context, so adding a new Job
 * swaps the scope's Job.
 */
operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope =
    ContextScope(coroutineContext + context)
