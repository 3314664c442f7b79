/*
 * Routes an uncaught coroutine failure to the context's CoroutineExceptionHandler when one is
 * present, otherwise to GlobalExceptionReporter; if the handler itself throws, both failures are
 * merged and reported together.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun handleUncaughtException(
    context: CoroutineContext,
    th: Throwable
) {
    try {
        val exceptionHandler = context.get(CoroutineExceptionHandler.Key)
        if (exceptionHandler != null) {
            exceptionHandler.handleException(context, th)
            return
        }
    } catch (th2: Throwable) {
        GlobalExceptionReporter.reportException(context, combineExceptions(th, th2))
        return
    }

    GlobalExceptionReporter.reportException(context, th)
}

/**
 * Returns the original unchanged when both are the same object; otherwise the new failure becomes
 * the cause and the original is attached as suppressed.
 */
fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    if (originalException === thrownException) {
        return originalException
    }
    val runtimeException = RuntimeException(
        "Exception while trying to handle coroutine exception",
        thrownException
    )
    runtimeException.addSuppressed(originalException)
    return runtimeException
}
