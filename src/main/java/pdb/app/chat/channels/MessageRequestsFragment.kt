/*
 * Shows a paged list of chat message requests, with a top-bar control for the user's bubble
 * feeling status. onViewCreated sets up the top bar and the RecyclerView, whose load-more wrapper
 * asks the view model to load requests. It also starts two lifecycle-scoped collectors: one pushes
 * each non-null list from viewModel.requests into the adapter, and the other copies the user's
 * relationship status onto the feeling view. Row clicks go through onItemClick to mute, delete or
 * subscription actions, and top-bar clicks go through onClick to navigate back or open the feeling
 * sheet.
 */
package pdb.app.chat.channels

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.chat.R as ChatR
import pdb.app.chat.bubble.BubbleFeelingSheet
import pdb.app.chat.bubble.FeelingStatusView
import pdb.app.chat.databinding.FragmentMessageRequestsBinding
import pdb.app.common.BaseUserNoStateFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.FragmentViewBindingDelegate
import unnamed.ItemClickListener
import unnamed.dp
import unnamed.goBack

class MessageRequestsFragment :
    BaseUserNoStateFragment<MessageRequestsViewModel>(
        ChatR.layout.fragment_message_requests,
        MessageRequestsViewModel::class.java
    ),
    View.OnClickListener,
    ItemClickListener {

    // The root view may be a StateLayout wrapping the actual content.
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentMessageRequestsBinding.bind(root.getContentView())
        } else {
            FragmentMessageRequestsBinding.bind(fragment.requireView())
        }
    }
    private val channelsAdapter = ChatChannelsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)
        val feelingStatusView = FeelingStatusView(requireContext()).apply {
            // The id lets onClick tell this view apart from the back button, because both report
            // to the same listener.
            id = ChatR.id.changeBubbleFeeling
            setOnClickListener(this@MessageRequestsFragment)
        }
        binding.appTopBar.addRightView(feelingStatusView, 26.dp) {
            it.marginEnd = 12.dp
        }

        binding.rvRequests.layoutManager = LinearLayoutManager(requireContext())
        channelsAdapter.setOnItemClickListener(this@MessageRequestsFragment)
        binding.rvRequests.itemAnimator = null
        // Paging is triggered through loadMoreAction, but the rows themselves reach the adapter
        // only through the requests collector below, which calls submitItemsWithCallback.
        binding.rvRequests.adapter = channelsAdapter.withLoadMore(
            lifecycle,
            autoAppendData = false,
            showFooterEnd = false,
            statusView = LoadStatusView(requireContext(), minHeightDp = 100),
            loadMoreAction = { viewModel.loadRequest(viewLifecycleOwner) },
        )
        binding.stateLayout.setOnErrorRetryClick {
            channelsAdapter.requestLoad()
        }

        launchInLifecycle {
            viewModel.requests
                .onEach {
                    // Emissions that arrive after the fragment is destroyed are dropped without
                    // touching the adapter.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return@onEach
                    }
                    val list = it.data
                    if (list != null) {
                        // Scroll to the top only when the first page arrives.
                        val isFirstLoad = channelsAdapter.itemCount <= 0
                        // The count is read before submitting. An empty adapter receiving a first
                        // page of 20 items scrolls to position 0, while a later list arriving with
                        // 20 items already shown does not.
                        channelsAdapter.submitItemsWithCallback(list) {
                            // The view check skips the scroll if the view is gone by the time the
                            // callback runs.
                            if (isFirstLoad && this@MessageRequestsFragment.view != null) {
                                binding.rvRequests.scrollToPosition(0)
                            }
                        }
                    }
                }
                .collect()
        }

        // observe bubble feeling
        launchInLifecycle {
            viewModel.userContext.userInfoFlow()
                .filterNotNull()
                .map { it.relationshipStatus }
                .onEach { status ->
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        return@onEach
                    }
                    // A null relationship status reaches setStatus as null through the safe call.
                    feelingStatusView.setStatus(status?.shownId())
                }
                .collect()
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, v: View, position: Int) {
        // Rows that are not channel items are ignored.
        val item = channelsAdapter.getItem(position) as? ChatListItem.ChannelItem ?: return
        when (v.id) {
            ChatR.id.tvMute -> {
                // Passing the inverse of the current flag makes each tap toggle mute on or off.
                viewModel.muteChannel(item, !item.isMuted)
            }
            ChatR.id.tvLeave -> {
                viewModel.showDeleteDialog(requireContext(), item)
            }
            ChatR.id.channelLayout -> {
                // Only blurred channels react to a tap on the row, by opening the subscription
                // sheet; other channels do nothing here.
                if (item.isBlur) {
                    BillingSubscriberFragment.show(
                        this@MessageRequestsFragment.parentFragmentManager,
                        ChatWing()
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> goBack()
            ChatR.id.changeBubbleFeeling -> {
                launchInLifecycle {
                    BubbleFeelingSheet().show(
                        parentFragmentManager,
                        "BubbleFeelingSheet"
                    )
                }
            }
        }
    }
}
