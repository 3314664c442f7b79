/*
 * Binds FragmentProfileDetailBinding to the fragment's view. When the root view is a StateLayout,
 * it binds to that layout's contentView, and it falls back to the root when contentView is null.
 */
package pdb.app.user.profile

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pdb.app.base.wigets.StateLayout
import pdb.app.user.databinding.FragmentProfileDetailBinding

private object BindingResolver : Function1<Fragment, ViewBinding> {
    /**
     * requireView throws IllegalStateException while the fragment has no view, so this may only be
     * invoked between view creation and view destruction.
     */
    override fun invoke(fragment: Fragment): ViewBinding = with(fragment.requireView()) {
        when (this) {
            is StateLayout -> {
                FragmentProfileDetailBinding.bind(contentView ?: fragment.requireView())
            }

            else -> {
                FragmentProfileDetailBinding.bind(fragment.requireView())
            }
        }
    }
}
