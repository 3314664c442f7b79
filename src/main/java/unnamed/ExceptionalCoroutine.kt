/*
 * A Unit coroutine whose job failures go to handleUncaughtException together with its own context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
internal open class ExceptionalCoroutine(
  parentContext: CoroutineContext,
  active: Boolean
) : AbstractCoroutine<Unit>(parentContext, true, active) {
  override fun handleJobException(exception: Throwable): Boolean {
    handleUncaughtException(context, exception)
    // Returning true tells the job machinery the exception was handled.
    return true
  }
}
