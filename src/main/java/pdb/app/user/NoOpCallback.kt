/*
 * Callback that does nothing when invoked, for places that require one.
 */
package pdb.app.user

internal object NoOpCallback : () -> Unit {
    override fun invoke() { /* No-op */
    }
}
