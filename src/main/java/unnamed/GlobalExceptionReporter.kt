/*
 * Sends an exception to every ExceptionHandler found through ServiceLoader, then always passes it
 * to the current thread's uncaught exception handler. A handler that throws does not stop the
 * rest. Its failure is combined with the original exception and delivered to the uncaught handler
 * immediately.
 */
package unnamed

import java.util.ServiceLoader

object GlobalExceptionReporter {
    /**
     * Handlers are discovered once, on first use of the object, and held as a fixed list.
     */
    val handlers = ServiceLoader.load(
        ExceptionHandler::class.java,
        ExceptionHandler::class.java.classLoader
    ).iterator().asSequence().toList()

    fun reportException(context: CoroutineContext, exception: Throwable) {
        handlers.forEach { handler ->
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    combineHandlerExceptions(exception, t)
                )
            }
        }

        val currentThread = Thread.currentThread()
        try {
            // The coroutine context is attached as a suppressed exception. Any failure here is
            // ignored so the final delivery still happens.
            exception.addSuppressed(ContextDiagnosticException(context))
        } catch (t: Throwable) {
            // ignore
        }
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
