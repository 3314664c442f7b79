/*
 * Builds the chat view binding for a fragment, binding to the StateLayout's content view when the
 * root is a StateLayout, otherwise to the root.
 */
package pdb.app.chat

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.databinding.FragmentChatBinding

class FragmentBinder : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        // requireView throws an IllegalStateException if the fragment has no view yet or any more.
        return when (val view = fragment.requireView()) {
            is StateLayout ->
                FragmentChatBinding.bind(view.getContentView())
            else ->
                FragmentChatBinding.bind(fragment.requireView())
        }
    }
}
