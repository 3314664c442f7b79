/*
 * Wraps a delegate Continuation under a given context and forwards each completion state to it,
 * either resuming it directly or through ut0.c.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

open class ScopedContinuation<T>(
    context: CoroutineContext,
    val delegate: Continuation<T>
) : k0<T>(context, true, true), bg0 {

    /**
     * Null unless the delegate itself is a bg0.
     */
    final override val callerFrame: bg0?
        get() = delegate as? bg0

    override fun S0(state: Any?) {
        delegate.resumeWith(i90.a(state, delegate))
    }

    override fun K(state: Any?) {
        ut0.c(v32.c(delegate), i90.a(state, delegate))
    }

    final override fun o0(): Boolean = true

    val parentJob: z72?
        get() = j0()?.parent
}
