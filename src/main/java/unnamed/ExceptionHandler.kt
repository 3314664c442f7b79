/*
 * Context element through which code hands a thrown exception, along with its context, to a
 * handler found under Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ExceptionHandler: CoroutineContext.Element {
    companion object Key: CoroutineContext.Key<ExceptionHandler>

    fun handleException(context: CoroutineContext, exception: Throwable)
}
