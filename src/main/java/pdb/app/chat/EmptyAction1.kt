/*
 * A shared no-argument callback that does nothing when invoked.
 */
package pdb.app.chat

internal object EmptyAction1 : () -> Unit {
    override fun invoke() {
    }

}
