/*
 * Builds the reply-detail view binding for a fragment and returns it as a plain ViewBinding, so it
 * can be used as a fragment-to-binding function.
 */
package pdb.app.profilebase.post

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pdb.app.base.wigets.StateLayout
import pdb.app.profilebase.databinding.FragmentPostCommentReplyDetailBinding

internal class FragmentBindingProvider : (Fragment) -> ViewBinding {

    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws when the fragment has no view yet. A StateLayout root binds its
        // contentView instead, falling back to the root itself when contentView is null.
        return when (val requireView = fragment.requireView()) {
            is StateLayout -> {
                FragmentPostCommentReplyDetailBinding.bind(
                    requireView.contentView
                        ?: fragment.requireView()
                )
            }
            else -> {
                FragmentPostCommentReplyDetailBinding.bind(
                    fragment.requireView()
                )
            }
        }
    }

}
