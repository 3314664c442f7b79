/*
 * Runs the inbox screen, which has four notification rows with count badges and a paged list of
 * chat channels with an inline empty state. onViewCreated does all the wiring. It sets up the top
 * bar for the host activity and asks the view model for badges and channels. It then collects the
 * badge and channel flows inside the lifecycle and builds the recycler adapter chain. Row taps
 * push a tab pager fragment onto the back stack, and channel item taps either open message
 * requests or mute or leave a channel through the view model.
 */
package pdb.app.inbox

import unnamed.inboxBadges
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.EmptyView
import pdb.app.base.wigets.ErrorRetryView
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.channels.ChatChannelsAdapter
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.channels.MessageRequestsFragment
import pdb.app.common.track.Track
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.inbox.databinding.FragmentInboxBinding
import pdb.app.inbox.tabs.FollowersInboxPagerFragment
import pdb.app.inbox.tabs.LikesInboxPagerFragment
import pdb.app.inbox.tabs.RepliesMentionInboxPagerFragment
import pdb.app.inbox.tabs.SystemInboxPagerFragment
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.wording.R.string
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.FragmentViewBindingDelegate
import unnamed.ItemClickListener
import unnamed.LoadState
import unnamed.NotificationPermissions
import unnamed.StatusBarUtils
import unnamed.getActivity
import unnamed.getColor
import unnamed.isDarkMode
import unnamed.pushFragment
import unnamed.ChatManager

class InboxFragment : BaseUserCommentFragment<InboxViewModel>(
    R.layout.fragment_inbox, InboxViewModel::class.java, true
),
    View.OnClickListener,
    ItemClickListener {

    companion object {
        @JvmStatic
        private fun onEnableNotificationClick(button: Button, it: View) {
            val context = it.context
            val message = button.context.getString(string.open_notification_by_bubbling)
            val launcher =
                (button.context.getActivity() as? BaseActivity)?.notificationPermissionLauncher
                    ?: return
            if (NotificationPermissions.requestOrBubble(context, message, launcher, true)) return
            PDBHybirdActivity.openBubble(button.context)
            Track.logHelloFriendsClick()
        }
    }

    /**
     * Runs on each change to visible, so the status bar mode matches the current dark-mode setting
     * every time the fragment is shown again.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            activity?.let { StatusBarUtils.setStatusBarMode(it, it.isDarkMode()) }
        }
    }

    /**
     * Registered with this fragment at setItemViewProvider below, and the channel list collector
     * feeds it through submitItemsWithCallback.
     */
    val channelsAdapter = ChatChannelsAdapter()

    // Binds to the StateLayout's content view when the root is wrapped in one.
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // When the root is not a StateLayout, the binding uses the fragment's root view directly.
        if (root is StateLayout) {
            FragmentInboxBinding.bind(root.getContentView())
        } else {
            FragmentInboxBinding.bind(fragment.requireView())
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through with no action. The nav_back id closes the
        // whole activity rather than popping a fragment.
        when (v?.id) {
            R.id.likeSpace -> pushFragment(LikesInboxPagerFragment(), addToBackStack = true)
            R.id.repliesSpace -> pushFragment(RepliesMentionInboxPagerFragment(), addToBackStack = true)
            R.id.followerSpace -> pushFragment(FollowersInboxPagerFragment(), addToBackStack = true)
            R.id.systemSpace -> pushFragment(SystemInboxPagerFragment(), addToBackStack = true)
            pdb.app.base.R.id.nav_back -> requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appTopBar.setClickListener(this)
        // Outside InboxActivity the bar loses its back button and divider and gets a logo tinted
        // gray_02 instead.
        if (activity !is InboxActivity) {
            binding.appTopBar.let {
                it.setDividerVisible(false)
                it.removeNavBack()
                it.addIconButton(
                    pdb.app.base.R.id.logo,
                    pdb.app.base.R.drawable.ic_bar_logo,
                    null,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).imageTintList = ColorStateList.valueOf(getColor(pdb.app.base.R.color.gray_02))
            }
        }

        // Badge loading is tied to the view's lifecycle owner, not the fragment's, so it follows
        // the view being created and destroyed.
        viewModel.loadBadge(viewLifecycleOwner)
        // runCatching swallows any failure from awaitClient, so a chat client that fails to
        // connect does not crash this coroutine.
        launchInLifecycle { runCatching { ChatManager.awaitClient() } }
        binding.likeSpace.setOnClickListener(this)
        binding.systemSpace.setOnClickListener(this)
        binding.followerSpace.setOnClickListener(this)
        binding.repliesSpace.setOnClickListener(this)
        Track.logInboxView()

        launchInLifecycle {
            // collectLatest cancels the block if a newer snapshot arrives. All four badges are set
            // from the same snapshot.
            viewModel.userContext.inboxBadges.observeInbox().collectLatest {
                binding.likeBadge.setCount(it.likeNotifCount)
                binding.repliesBadge.setCount(it.replyNotifCount)
                binding.followersBadge.setCount(it.followNotifCount)
                binding.systemBadge.setCount(
                    it.systemNotifCount
                )
            }
        }
        // Starts GONE and is shown only by the channel collector when the load state is EMPTY. The
        // top padding is 32dp, and the retry button below gets 16dp above and 32dp below.
        val emptyChannelView = EmptyView(requireContext()).apply {
            setText(getString(string.chat_channel_empty_hint))
            visibility = View.GONE
            setPadding(
                paddingLeft,
                DensityUtils.dpToPx(32, this@InboxFragment.context),
                paddingRight,
                paddingBottom
            )
            addView(
                ErrorRetryView.createRetryButton(requireContext())
                    .apply {
                        setText(string.chat_say_something)
                        isAllCaps = false
                        // The button is the one passed in for its context, and it is the one used
                        // to find the permission launcher.
                        setOnClickListener { onEnableNotificationClick(this, it) }
                    },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = DensityUtils.dpToPx(16, this@InboxFragment.context)
                    bottomMargin = DensityUtils.dpToPx(32, this@InboxFragment.context)
                }
            )
        }
        ColorUtils.roundCorners(binding.tvIMConnectState, DensityUtils.dpToPxFloat(4))
        // With no item animator, submitted list changes are drawn without change animations.
        binding.rvMessages.itemAnimator = null
        binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
        channelsAdapter.setItemViewProvider(this)
        // Reaching the end only calls loadChannels, and the items arrive through the channelList
        // collector below. No loading item is shown, and the status view keeps a minimum height of
        // 100dp.
        binding.rvMessages.adapter = channelsAdapter.withLoadMore(
            lifecycle,
            autoAppendData = false,
            showLoadingItem = false,
            statusView = LoadStatusView(requireContext(), minHeightDp = 100),
            loadMoreAction = { viewModel.loadChannels(viewLifecycleOwner) }
        ).apply {
            // The empty view follows the channels as its own adapter, so it scrolls with the list;
            // it comes before the status footer, whose bottom space keeps the list's end clear of
            // the tab bar.
            addAdapter(1, CustomViewAdapter {
                emptyChannelView
            })
        }
        launchInLifecycle {
            viewModel.channelList
                .onEach {
                    // Skips emissions once the lifecycle is DESTROYED, because the binding and
                    // views are no longer usable then.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                    val channels = it.items
                    // A null items list leaves both the adapter contents and the empty view's
                    // visibility as they were.
                    if (channels != null) {
                        // An itemCount of 0 or 1 means no channels have been shown yet. For
                        // example, itemCount 1 before a submit of 5 channels sets firstScroll to
                        // true, so the list jumps to the top once.
                        val firstScroll = channelsAdapter.itemCount <= 1
                        channelsAdapter.submitItemsWithCallback(channels) {
                            // The view check guards against the callback running after the view is
                            // gone, since binding needs a live view.
                            if (firstScroll && this@InboxFragment.view != null) {
                                binding.rvMessages.scrollToPosition(0)
                            }
                        }
                        // The empty view is visible only for LoadState.EMPTY. Any other state
                        // hides it, even when the list is empty.
                        emptyChannelView.visibility = if (it.state != LoadState.EMPTY)
                            View.GONE else View.VISIBLE
                    }
                }.collect()
        }
        launchInLifecycle {
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, targetView: View, position: Int) {
        // The position is read from channelsAdapter, whichever adapter in the chain reported the
        // click.
        val clickItem = channelsAdapter.getItem(position)
        if (clickItem is ChatListItem.RequestItem) {
            pushFragment(MessageRequestsFragment(), addToBackStack = true)
            Track.logMessageRequestClick()
        } else if (clickItem is ChatListItem.ChannelItem) {
            // The tapped child view picks the action. Mute passes the opposite of isMuted, so each
            // tap toggles it, and leave opens a confirmation dialog. Other ids and item types are
            // ignored.
            when (targetView.id) {
                pdb.app.chat.R.id.tvMute -> viewModel.muteChannel(clickItem, !clickItem.isMuted)
                pdb.app.chat.R.id.tvLeave -> viewModel.showDeleteDialog(requireContext(), clickItem)
            }
        }
    }
}
