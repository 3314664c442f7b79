package pdb.app.user.relationship

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.fundation.ai.AIFriendFollowAdapter
import pdb.app.profilebase.UsersAdapter
import pdb.app.user.databinding.FragmentFollowListBinding
import unnamed.AppEvents
import unnamed.FollowEvent
import unnamed.ItemClickListener
import unnamed.protectDoubleClick
import unnamed.startChat

/**
 * One tab of the follow list screen: the users [uid] follows (type 0), its followers (1) or the AI
 * friends it follows (2). In pick mode a row click goes to the host screen, which posts the pick.
 */
class FragmentFollowList : BaseUserNoStateFragment<UserFollowListViewModel>(
    pdb.app.user.R.layout.fragment_follow_list,
    UserFollowListViewModel::class.java,
    true,
), ItemClickListener {

    companion object {
        fun newInstance(uid: String, type: Int, pick: Boolean) = FragmentFollowList().apply {
            arguments = bundleOf("uid" to uid, "type" to type, "pick" to pick)
        }
    }

    private val pick get() = requireArguments().getBoolean("pick")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentFollowListBinding.bind(view)
        val uid = requireNotNull(requireArguments().getString("uid"))
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        val statusView = LoadStatusView(requireContext(), null, 0, 100)
        // The first page goes in above the status view, which the list keeps in place: it opens at its first row.
        val toFirstRow = { count: Int, page: PagedResult<*> -> if (count > 0 && count == page.items?.size) binding.listView.scrollToPosition(0) }
        if (requireArguments().getInt("type") == 2) {
            val adapter = AIFriendFollowAdapter(hideFollowButton = pick)
            adapter.setItemViewProvider(this)
            binding.listView.adapter = adapter.withLoadMore(lifecycle, showFooterEnd = false, statusView = statusView, loadStateListener = toFirstRow) {
                viewModel.searchUsers(uid)
            }
            return
        }
        val adapter = UsersAdapter(clickToUser = !pick)
        adapter.setItemViewProvider(this)
        binding.listView.adapter = adapter.withLoadMore(lifecycle, showFooterEnd = false, statusView = statusView, loadStateListener = toFirstRow) {
            if (requireArguments().getInt("type") == 0) viewModel.loadFollowing(uid) else viewModel.loadFollowers(uid)
        }
        launch {
            AppEvents.observe {
                if (it is FollowEvent) adapter.updateRelationFromEvent(it)
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (pick) {
            (parentFragment as? ItemClickListener)?.onItemClick(adapter, view, position)
            return
        }
        if (adapter !is UsersAdapter || view.id != pdb.app.profilebase.R.id.ivFollowChatState) return
        val user = adapter.getItemOrNull(position) ?: return
        val stateView = view as UserFollowStateView
        // Until the row offers chat, its button follows or unfollows the user.
        if (!stateView.chatShown) {
            viewModel.dealUserFollowState(userContext.getUserId(), user, position)
        } else {
            view.protectDoubleClick(lifecycle)
            launch {
                stateView.setLoading(true)
                startChat(user.id)
            }.invokeOnCompletion {
                stateView.setLoading(false)
            }
        }
    }
}
