/*
 * Finishes the fragment's host activity, or does nothing when none is attached.
 */
package pdb.app.chat

class FinishActivity(private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }

}
