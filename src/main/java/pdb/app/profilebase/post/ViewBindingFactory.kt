/*
 * Builds the detail fragment's binding from its root view. When that root is a StateLayout, the
 * binding comes from its content view instead, falling back to the root if there is none.
 */
package pdb.app.profilebase.post

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.databinding.FragmentPostCommentsDetailBinding

class ViewBindingFactory : Function1<Fragment, ViewBinding> {
    override fun invoke(thisRef: Fragment): ViewBinding {
        val view = thisRef.requireView()
        return if (view is StateLayout) {
            FragmentPostCommentsDetailBinding.bind(view.contentView ?: thisRef.requireView())
        } else {
            FragmentPostCommentsDetailBinding.bind(thisRef.requireView())
        }
    }
}
