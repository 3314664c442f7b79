/*
 * Edits a group's name through ManageGroupInfoViewModel. Confirming, by the top bar button or the
 * keyboard's Done action, trims the input and sends it to renameGroup if anything is left. When
 * there is no group cid, the screen closes at once. Otherwise the screen follows the view model's
 * load state: loading puts confirm in its loading look, error shows the three limit hints, and
 * success pops the back stack. The length hint uses the limit from the user's chat config, or 30
 * when that config is absent.
 */
package pdb.app.chat.groups

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.R as ChatR
import pdb.app.chat.databinding.FragmentEditGroupNameBinding
import pdb.app.common.AbsEditFragment
import unnamed.FragmentBindingDelegate
import unnamed.LaunchHelper
import unnamed.LoadState
import unnamed.invokeClearIcon
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class EditGroupNameFragment : AbsEditFragment<ManageGroupInfoViewModel>(
    ChatR.layout.fragment_edit_group_name,
    ManageGroupInfoViewModel::class.java,
    true
) {

    // A StateLayout root wraps the real content, so bind to its content view when it has one.
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentEditGroupNameBinding.bind(root.getContentView())
        } else {
            FragmentEditGroupNameBinding.bind(fragment.requireView())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }
            R.id.appTopBarConfirm -> {
                // The binding delegate calls requireView, which throws once the view is gone, so a
                // click that arrives after that point is dropped here.
                view ?: return
                // Whitespace-only input trims to empty and is dropped: "  " becomes "", takeIf
                // yields null, and renameGroup is not called.
                binding.editUsername.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let {
                    viewModel.renameGroup(it)
                    // Without a group (while creating one) the name is only kept, so nothing is
                    // awaited.
                    if (viewModel.groupCid == null) LaunchHelper.navigateBack(this)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Confirm stays disabled while the name is blank: an empty name is never sent.
        val appTopBarConfirm = setupTopBar(binding.appTopBar, binding.editUsername)

        // Read once from the flow's current value, so a config change after the screen opens does
        // not change the limit.
        val groupNameLengthLimit =
            userContext.getConfigsFlow().value.chatConfig?.groupChatConfig?.createGroup?.groupNameLengthLimit
                ?: 30

        bindLengthHint(
            binding.tvLengthHint,
            binding.editUsername,
            groupNameLengthLimit
        )
        binding.editUsername.invokeClearIcon(viewLifecycleOwner.lifecycleScope)

        // Done is routed through the confirm button, so the keyboard goes through the same onClick
        // path as a tap. Other editor actions are left to the default handling.
        binding.editUsername.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                appTopBarConfirm.performClick()
                true
            } else {
                false
            }
        }

        // Tied to the view's lifecycle, so collection stops when the view is destroyed. It does
        // not stop when the fragment goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            // The rename's state, from the edit on: the state held when the screen opened is skipped.
            viewModel.state.map { it.state.data }.distinctUntilChanged().drop(1).filterNotNull().collect {
                // For example, LOADING then ERROR turns the spinner on, then turns it off and
                // shows the hints. A later SUCCESS turns it off and closes the screen. Nothing
                // here hides the hints again once they are shown.
                when (it) {
                    LoadState.LOADING -> appTopBarConfirm.setLoading(true)
                    else -> {
                        if (it == LoadState.ERROR) {
                            binding.tvLetterLimit.isVisible = true
                            binding.tvTypeLimit.isVisible = true
                            binding.tvChoose.isVisible = true
                        }

                        // Loading is cleared for every state that is not LOADING, not only for
                        // ERROR and SUCCESS.
                        appTopBarConfirm.setLoading(false)
                        if (it == LoadState.SUCCESS) {
                            parentFragmentManager.popBackStack()
                        }
                    }
                }
            }
        }
    }

}
