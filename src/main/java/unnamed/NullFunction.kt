/*
 * A shared no-argument function that always returns null.
 */
package unnamed

internal object NullFunction : Function0<Nothing?> {
    override fun invoke(): Nothing? = null
}
