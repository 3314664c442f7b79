/*
 * Coroutine context element, found under its companion Key, holding StoreValue entries by integer
 * identifier in a concurrent map so coroutines sharing the context can read, replace and remove
 * them.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

internal class CoroutineValueStore: CoroutineContext.Element {
    companion object Key: CoroutineContext.Key<CoroutineValueStore>

    override val key: CoroutineContext.Key<CoroutineValueStore> = Key

    private val values = ConcurrentHashMap<Int, StoreValue<*>>()

    fun valueFor(identifier: Int): StoreValue<*>? {
        return values[identifier]
    }

    /**
     * Replaces any value already stored under the same identifier.
     */
    fun setValue(identifier: Int, value: StoreValue<*>) {
        this.values[identifier] = value
    }

    fun removeValue(identifier: Int) {
        this.values.remove(identifier)
    }

}
