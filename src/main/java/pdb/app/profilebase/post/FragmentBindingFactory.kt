/*
 * Binds the create-post layout to a fragment's root view. When the root is a StateLayout, the
 * binding targets its content view instead, and falls back to the root when there is no content
 * view.
 */
package pdb.app.profilebase.post

import androidx.fragment.app.Fragment
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.databinding.FragmentCreateNewPostBinding

internal class FragmentBindingFactory : (Fragment) -> FragmentCreateNewPostBinding {
    override fun invoke(fragment: Fragment): FragmentCreateNewPostBinding {
        val view = fragment.requireView()
        val viewBinding = if (view is StateLayout) {
            FragmentCreateNewPostBinding.bind(view.getContentView() ?: fragment.requireView())
        } else {
            FragmentCreateNewPostBinding.bind(
                fragment.requireView()
            )
        }
        return viewBinding

    }

}
