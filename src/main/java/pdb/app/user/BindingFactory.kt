/*
 * Builds the user profile binding from a fragment's root view, unwrapping a StateLayout so the
 * binding attaches to its inner content view instead of the wrapper.
 */
package pdb.app.user

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pdb.app.base.wigets.StateLayout
import pdb.app.user.databinding.FragmentHomeUserProfileBinding

class BindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        val contentView = fragment.requireView()
        return when (contentView) {
            is StateLayout -> {
                // A StateLayout whose content view is null falls back to binding the root view
                // itself.
                FragmentHomeUserProfileBinding.bind(
                    contentView.contentView ?: fragment.requireView(),
                )
            }
            else -> {
                FragmentHomeUserProfileBinding.bind(fragment.requireView())
            }
        }
    }
}
