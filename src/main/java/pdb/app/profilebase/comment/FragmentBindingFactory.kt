/*
 * Builds the comments-detail view binding from the fragment's view. The view must already exist,
 * because requireView throws otherwise.
 */
package pdb.app.profilebase.comment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.jvm.internal.Lambda
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.databinding.FragmentCommentsDetailBinding

/**
 * Binds the fragment's content view, unwrapping it from a StateLayout when present.
 */
class FragmentBindingFactory : Lambda<ViewBinding>(1), Function1<Fragment, ViewBinding> {

    override fun invoke(fragment: Fragment): ViewBinding {
        val root = fragment.requireView()
        if (root is StateLayout) {
            val stateLayout = root as StateLayout
            var contentView: View? = stateLayout.getContentView()
            // A StateLayout without a content view falls back to binding the root view itself.
            if (contentView == null) {
                contentView = fragment.requireView()
            }
            return FragmentCommentsDetailBinding.bind(contentView)
        } else {
            val view = fragment.requireView()
            return FragmentCommentsDetailBinding.bind(view)
        }
    }
}
