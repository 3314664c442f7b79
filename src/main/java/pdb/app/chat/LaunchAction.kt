/*
 * Starts the fragment's image picker, with no input, when invoked.
 */
package pdb.app.chat

internal class LaunchAction(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        fragment.imagePicker.launch(Unit)
    }

}
