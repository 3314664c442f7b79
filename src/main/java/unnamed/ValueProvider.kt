/*
 * Open generic class whose value() throws NullPointerException on every call.
 */
package unnamed

open class ValueProvider<T> {
    fun value(): T {
        throw NullPointerException()
    }
}
