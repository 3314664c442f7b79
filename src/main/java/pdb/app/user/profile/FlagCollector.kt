/*
 * Hides the fragment's add button and shows its hint view when the collected flag is explicitly
 * false.
 */
package pdb.app.user.profile

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Loadable

internal class FlagCollector(
    private val fragment: ProfileDetailFragment
) : FlowCollector<Loadable<Boolean>> {

    override suspend fun emit(state: Loadable<Boolean>) {
        // A null value or true leaves both views as they are, and nothing here reverses the
        // change.
        if (state.value() == false) {
            fragment.binding.addButton.hide()
            fragment.binding.hintView.show()
        }
    }
}
