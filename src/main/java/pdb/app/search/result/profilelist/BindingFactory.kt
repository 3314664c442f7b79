/*
 * Builds the search profile-list view binding from a fragment's current view, unwrapping a
 * StateLayout root first.
 */
package pdb.app.search.result.profilelist

import androidx.fragment.app.Fragment
import pdb.app.base.wigets.StateLayout
import pdb.app.search.databinding.FragmentSearchProfileListBinding

internal class BindingFactory : (Fragment) -> FragmentSearchProfileListBinding {

    override fun invoke(fragment: Fragment): FragmentSearchProfileListBinding {
        val view = fragment.requireView()
        // Binding targets the StateLayout's content view, not the wrapper itself.
        val rootView = if (view is StateLayout) {
            view.getContentView()
        } else {
            fragment.requireView()
        }
        return FragmentSearchProfileListBinding.bind(rootView)
    }

}
