/*
 * A coroutine context element that carries no data and serves as its own key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object EmptyContext : CoroutineContext.Element, CoroutineContext.Key<EmptyContext> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
