/*
 * Returns a binder for the list-detail layout, binding to the StateLayout's inner content view
 * when there is one, else to the fragment's own view.
 */
package pdb.app.profilebase.listdetail

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.databinding.FragmentProfileListDetailBinding

fun BindingInflater(): (Fragment) -> ViewBinding = {
    val contentView = it.requireView()
    if (contentView is StateLayout) {
        FragmentProfileListDetailBinding.bind(
            contentView.contentView ?: it.requireView()
        )
    } else FragmentProfileListDetailBinding.bind(it.requireView())
}
