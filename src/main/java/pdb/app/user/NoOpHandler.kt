/*
 * Parameterless handler that performs no action when invoked.
 */
package pdb.app.user

internal object NoOpHandler : () -> Unit {
    override fun invoke() {
        /* No-op */
    }
}
