/*
 * Shows expired chat channels in a paged list. The load-more wrapper only asks the view model to
 * load, passing the current connect condition and the view's lifecycle owner. The rows arrive
 * separately through expiredItems, which is collected for the fragment's lifecycle and submitted
 * to the adapter, scrolling to the top after each non-null list. Row actions mute or unmute a
 * channel or open the delete dialog, and the top bar's back button navigates back.
 */
package pdb.app.inbox

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.channels.ChatChannelsAdapter
import pdb.app.chat.channels.ChatListItem
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.inbox.databinding.FragmentExpiredChatsBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.OnItemClickListener
import unnamed.navigateBack

/**
 * Expired chats screen
 */
class ExpiredChatsFragment :
    BaseUserNoStateFragment<InboxChatsViewModel>(
        R.layout.fragment_expired_chats,
        InboxChatsViewModel::class.java,
        true
    ),
    OnItemClickListener, View.OnClickListener {

    // Binds to the StateLayout's content view when the root is wrapped in one
    private val binding: FragmentExpiredChatsBinding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentExpiredChatsBinding.bind(root.getContentView())
        } else {
            FragmentExpiredChatsBinding.bind(fragment.requireView())
        }
    }
    private val channelsAdapter = ChatChannelsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swallow clicks on the root view
        view.setOnClickListener { }

        binding.appTopBar
            .setTitle(getString(pdb.app.wording.R.string.inbox_expired_chats_title))
            .setFontWeight(600)
        binding.appTopBar.setClickListener(this)

        binding.rvChats.layoutManager = LinearLayoutManager(requireContext())
        // This block starts the request; the rows shown come from the expiredItems collection
        // below, not from this block.
        binding.rvChats.adapter = channelsAdapter.withLoadMore(
            viewLifecycleOwner.lifecycle,
            showFooterEnd = false,
            showLoadingWhenEmpty = false,
            statusView = LoadStatusView(requireContext(), minHeightDp = 100, dividerEnabled = false)
        ) {
            viewModel.loadExpiredChats(viewModel.imConnectCondition(), viewLifecycleOwner)
        }
        channelsAdapter.setItemViewProvider(this)

        launchInLifecycle {
            viewModel.expiredItems.collect { result ->
                val channels: List<ChatListItem>? = result
                // A null emission is skipped, which leaves the current list on screen unchanged.
                if (channels != null) {
                    channelsAdapter.submitItemsWithCallback(channels) {
                        // Scroll to top once the new list is applied
                        scrollToTop()
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            pdb.app.base.R.id.nav_back -> {
                navigateBack()
            }
        }
    }

    private fun scrollToTop() {
        // The submit callback may run after the view is gone; view is null then, and the check
        // keeps the binding from being read.
        view?.let {
            binding.rvChats.scrollToPosition(0)
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Only channel rows react; other ChatListItem kinds at that position are ignored.
        if (adapter !is ChatChannelsAdapter) return

        val channel = adapter.getItem(position)
        if (channel !is ChatListItem.ChannelItem) return

        when (view.id) {
            pdb.app.chat.R.id.tvMute -> {
                // The new mute value is the opposite of the channel's current one, so each tap
                // toggles it.
                viewModel.muteChannel(channel, !channel.isMuted)
            }
            pdb.app.chat.R.id.tvLeave -> {
                viewModel.showDeleteDialog(requireContext(), channel)
            }
        }
    }
}
