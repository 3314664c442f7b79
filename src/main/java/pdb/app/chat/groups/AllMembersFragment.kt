/*
 * Shows a group's members in a four-column grid, fed by ManageGroupInfoViewModel, the view model
 * the other group screens also use. Once the view exists it hooks up the top bar, attaches a
 * GroupMembersAdapter, and collects the view model's state. Each members update refills the grid
 * and puts the member count in the title. Tapping a member opens that user through Router, and
 * back leaves through LaunchHelper.
 */
package pdb.app.chat.groups

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.R as ChatR
import pdb.app.chat.databinding.FragmentAllGroupMembersBinding
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.wording.R as WordingR
import unnamed.FragmentBindingDelegate
import unnamed.LaunchHelper
import unnamed.OnItemClickListener
import unnamed.observe

class AllMembersFragment :
    BaseUserNoStateFragment<ManageGroupInfoViewModel>(
        ChatR.layout.fragment_all_group_members,
        ManageGroupInfoViewModel::class.java,
        true
    ), View.OnClickListener, OnItemClickListener {

    // A StateLayout root wraps the real content, so bind to its content view when it has one.
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentAllGroupMembersBinding.bind(root.getContentView())
        } else {
            FragmentAllGroupMembersBinding.bind(fragment.requireView())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                LaunchHelper.navigateBack(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)
        // Four avatars per row.
        binding.rvMembers.layoutManager = GridLayoutManager(requireContext(), 4)
        val adapter = GroupMembersAdapter()
        binding.rvMembers.adapter = adapter
        adapter.setItemViewProvider(this)

        launchInLifecycle {
            // collectLatest cancels work still running for an older state as soon as a newer one
            // arrives.
            viewModel.state.collectLatest {
                observe(it.members) {
                    // A null members list becomes an empty list, so the grid is cleared rather
                    // than left showing stale members.
                    adapter.submitItems(it.orEmpty())
                    // The count is turned into text for the format string, and a null list counts
                    // as zero. For example, 12 members passes "12" and null passes "0".
                    binding.appTopBar.setTitle(
                        getString(
                            WordingR.string.group_members_x, (it?.size ?: 0).toString()
                        )
                    )
                }
            }
        }
    }

    /**
     * Clicks from any other adapter type, or at a position with no item, fall through the safe
     * calls and do nothing.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        (adapter as? GroupMembersAdapter)?.run { getItemOrNull(position) }?.run {
            Router.toUser(user.id)
        }
    }
}
