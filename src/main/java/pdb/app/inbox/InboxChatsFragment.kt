/*
 * Shows the inbox chat list: one RecyclerView whose ConcatAdapter puts a header row (search box,
 * filter radio buttons, group-creation entry and a horizontal strip of new chats) ahead of the
 * paged channel list. onViewCreated wires the adapters and collects the view model's channelsState
 * and newChatsState into them, while setupHeader runs from the header adapter's content lambda and
 * stores headerBinding, so code that touches the header reaches it through that field. Search mode
 * starts when the disabled search input is tapped and ends through the cancel view, whose
 * visibility decides whether typing and filter changes send searches. Clicks from both adapters
 * meet in onItemClick, which opens chats, routes to other screens or offers reconnect/remove
 * actions for expired requests.
 */
package pdb.app.inbox

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BottomAction
import pdb.app.base.ui.BottomAction.ActionGroup
import pdb.app.base.ui.BottomAction.ButtonCell
import pdb.app.base.ui.BottomAction.TextCell
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.chat.channels.ChatListItem
import pdb.app.chat.channels.ChatChannelsAdapter
import pdb.app.chat.groups.NewGroupActivity
import pdb.app.common.BaseUserFragment
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.inbox.adapter.InboxNewChatsAdapter
import pdb.app.inbox.databinding.FragmentInboxChatsBinding
import pdb.app.inbox.databinding.ViewInboxChatsHeaderBinding
import pdb.app.network.bean.Image
import com.therouter.TheRouter
import unnamed.getOtherUser
import unnamed.ChatManager
import unnamed.RequestItem
import unnamed.ContactsItem
import unnamed.FragmentBindingDelegate
import unnamed.FragmentUtils
import unnamed.OnItemClickListener
import unnamed.LoadState
import unnamed.pushFragment
import unnamed.ViewUtils
import unnamed.BubblingItem
import unnamed.BubblingHintItem

/**
 * Serves as the item click listener for both adapters and as the click listener for the header's
 * search input and add-group views.
 */
class InboxChatsFragment :
    BaseUserFragment<InboxChatsViewModel>(
        R.layout.fragment_inbox_chats,
        InboxChatsViewModel::class.java,
        wrapFsm = true
    ), OnItemClickListener,
    View.OnClickListener {

    /**
     * Receives items from channelsState and is wrapped with load-more in buildAdapter.
     */
    private val channelsAdapter = ChatChannelsAdapter()
    /**
     * Fills the header's horizontal newPager and receives items from newChatsState.
     */
    private val newChatsAdapter = InboxNewChatsAdapter()
    /**
     * Null until setupHeader has run for an inflated header.
     */
    private var headerBinding: ViewInboxChatsHeaderBinding? = null

    // Binds to the content view when the root is wrapped in a StateLayout
    private val binding: FragmentInboxChatsBinding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            FragmentInboxChatsBinding.bind(view.getContentView())
        } else {
            FragmentInboxChatsBinding.bind(fragment.requireView())
        }
    }

    /**
     * Wraps the channel list with a load-more status view whose loadMoreAction asks the view model
     * for the next channels, then inserts the header adapter in front of it.
     */
    private fun buildAdapter(): ConcatAdapter {
        return channelsAdapter.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            showLoadingWhenEmpty = false,
            showFooterEnd = false,
            statusView = LoadStatusView(
                requireContext(),
                minHeightDp = 100,
                footerText = ""
            ),
            loadMoreAction = { viewModel.loadChannels(viewLifecycleOwner) }
        )
            .apply {
                // Index 0 puts the header before the channel rows and load-more pieces, so it
                // scrolls away with the list as its first row.
                addAdapter(
                    0,
                    CustomViewAdapter(content = {
                        ViewInboxChatsHeaderBinding.inflate(
                            layoutInflater,
                            binding.rvChats,
                            false
                        )
                            .also {
                                // Whenever this lambda inflates a header, setupHeader wires it and
                                // replaces headerBinding.
                                setupHeader(it)
                            }
                            .root
                    })
                )
            }
    }

    /**
     * Bottom sheet for an expired request: a gray title, a Reconnect button with id
     * common_continue, a Remove button with id common_delete and a cancel group; taps on it go to
     * onItemActionClicked with this item. The title's duration falls back to 3 when the config has
     * no chatConfig or no blurredChannelDuration.
     */
    private fun showExpiredActions(item: RequestItem) {
        with(BottomAction) {
            val sheet = newInstance(
                arrayOf(
                    ActionGroup(
                        arrayOf(
                            TextCell(
                                0,
                                text = getString(
                                    pdb.app.wording.R.string.inbox_request_expired_title,
                                    userContext.getConfigsFlow().value.chatConfig?.blurredChannelDuration ?: 3
                                ),
                                textColor = FragmentUtils.getColor(
                                    this@InboxChatsFragment,
                                    pdb.app.base.R.color.gray_03
                                )
                            ),
                            ButtonCell(
                                pdb.app.base.R.id.common_continue,
                                getString(pdb.app.wording.R.string.reconnect),
                                20f,
                                textColor = FragmentUtils.getColor(
                                    this@InboxChatsFragment,
                                    pdb.app.base.R.color.pbdgreen_04
                                ),
                                fontWeight = 600
                            ),
                            ButtonCell(
                                pdb.app.base.R.id.common_delete,
                                getString(pdb.app.wording.R.string.common_remove),
                                20f,
                                textColor = FragmentUtils.getColor(
                                    this@InboxChatsFragment,
                                    pdb.app.base.R.color.sematic_error
                                ),
                                fontWeight = 600
                            )
                        )
                    ),
                    createCancelGroup(requireContext())
                ), listener = { onItemActionClicked(item, it) }
            )
            // Shown on the parent fragment manager, not on this fragment's child manager.
            sheet.showAction(parentFragmentManager)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Enters search mode: enables input, clears the text, shows the filter group and
            // cancel view, hides the labels and new chats strip, and opens the keyboard. The text
            // is cleared while the cancel view is still hidden, so the textWatcher sends no search
            // for it.
            R.id.searchInput -> {
                headerBinding?.searchInput?.apply {
                    disableInput = false
                    setText("")
                    headerBinding?.searchFilterGroup?.isVisible = true
                    tvCancel?.isVisible = true
                    ViewUtils.showKeyboard(editText, lifecycleScope)
                    headerBinding!!.tvLabelAll.isVisible = false
                    headerBinding!!.newPagerWrapper.isVisible = false
                    headerBinding!!.tvLabelChats.isVisible = false
                }
            }

            // Both add-group views open the same screen; setupHeader shows them only when the
            // group chat config has showEntry set to true.
            R.id.ivAddGroup, R.id.tvAddGroup -> {
                startActivity(Intent(requireContext(), NewGroupActivity::class.java))
            }
        }
    }

    /**
     * Listeners and the layout manager are set before the adapter, and the state collectors start
     * last, once the adapters they feed are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newChatsAdapter.setOnItemClickListener(this)
        channelsAdapter.setOnItemClickListener(this)
        binding.refreshLayout.setOnRefreshListener { onRefreshRequested() }
        binding.rvChats.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChats.adapter = buildAdapter()
        launchInLifecycle {
            // collectLatest drops an unfinished update when a newer state arrives. A state without
            // data keeps the current items; the header spinner shows only while the state is
            // LOADING and is skipped if the header is not inflated yet.
            viewModel.channelsState.collectLatest { resource ->
                resource.data?.let {
                    channelsAdapter.setItems(it)
                }
                headerBinding?.loadingView?.isVisible = resource.state == LoadState.LOADING
            }
        }
        launchInLifecycle {
            // Only non-null data replaces the new chats strip; a null payload leaves the strip as
            // it is.
            viewModel.newChatsState.collectLatest { resource ->
                resource.data?.let {
                    newChatsAdapter.setItems(it)
                }
            }
        }
    }

    private fun setupHeader(headerBinding: ViewInboxChatsHeaderBinding) {
        this.headerBinding = headerBinding
        ViewUtils.roundCorners(headerBinding.ivAddGroup, 4)
        // The checked entry is added first because a StateListDrawable uses the first state set
        // that matches, and the empty array that follows matches every state.
        headerBinding.cbFilterMessage.background = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_checked),
                ColorDrawable(
                    FragmentUtils.getColor(this@InboxChatsFragment, pdb.app.base.R.color.pbdgreen_01)
                )
            )
            addState(
                intArrayOf(),
                ColorDrawable(FragmentUtils.getColor(this@InboxChatsFragment, pdb.app.base.R.color.bg_03))
            )
        }
        headerBinding.cbFilterChannel.background = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_checked),
                ColorDrawable(
                    FragmentUtils.getColor(this@InboxChatsFragment, pdb.app.base.R.color.pbdgreen_01)
                )
            )
            addState(
                intArrayOf(),
                ColorDrawable(FragmentUtils.getColor(this@InboxChatsFragment, pdb.app.base.R.color.bg_03))
            )
        }

        // The initial check is made before the listener is set, so it does not call
        // onFilterChanged.
        headerBinding.searchFilterGroup.check(R.id.cbFilterMessage)
        headerBinding.searchFilterGroup.setOnCheckedChangeListener { group, _ ->
            onFilterChanged(headerBinding, group)
        }
        ViewUtils.roundCorners(headerBinding.cbFilterChannel, 8)
        ViewUtils.roundCorners(headerBinding.cbFilterMessage, 8)
        // The cancel view starts hidden; from here on its visibility marks search mode for the
        // textWatcher and onFilterChanged.
        val tvCancel = headerBinding.searchInput.ensureCancelView(
            getString(pdb.app.wording.R.string.common_cancel)
        ).apply {
            visibility = View.GONE
            setOnClickListener { onSearchCancelled(headerBinding, this) }
        }
        // Follows config updates for the view's lifetime; a missing chatConfig, groupChatConfig or
        // showEntry hides both add-group views.
        launchInLifecycle {
            userContext.getConfigsFlow()
                .map { it.chatConfig?.groupChatConfig }
                .collectLatest { config ->
                    headerBinding.ivAddGroup.isVisible = config?.showEntry == true
                    headerBinding.tvAddGroup.isVisible = config?.showEntry == true
                }
        }
        headerBinding.ivAddGroup.setOnClickListener(this)
        headerBinding.tvAddGroup.setOnClickListener(this)
        headerBinding.searchInput.setOnClickListener(this)
        // A key event searches with the raw text and passes true as the third argument, as
        // onFilterChanged does; the textWatcher omits it.
        headerBinding.searchInput.setupKeyListener {
            viewModel.search(it, headerBinding.cbFilterMessage.isChecked, true)
        }
        // Searches only while the cancel view is visible, with the text trimmed; null text is
        // skipped. onSearchCancelled hides the cancel view before clearing the text, so clearing
        // sends no search.
        headerBinding.searchInput.textWatcher = {
            if (tvCancel.isVisible) {
                it?.toString()?.let { keyword ->
                    viewModel.search(
                        keyword.trim(),
                        headerBinding.cbFilterMessage.isChecked
                    )
                }
            }
        }
        // Tied to viewLifecycleOwner and called from setupHeader, so it runs once per inflated
        // header.
        viewModel.bindLifecycle(
            viewLifecycleOwner
        )
        // The input stays disabled until tapped; the tap reaches onClick through the click
        // listener set above.
        headerBinding.searchInput.disableInput = true
        headerBinding.searchInput.editText.hint = getString(pdb.app.wording.R.string.common_search_with_dot)
        headerBinding.newPager.layoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
        // The strip gets its own load-more, which calls loadNewChats instead of loadChannels.
        headerBinding.newPager.adapter = newChatsAdapter.withLoadMore(
            lifecycle,
            showLoadingItem = false,
            showLoadingWhenEmpty = false,
            showFooterEnd = false,
            loadMoreAction = { viewModel.loadNewChats(viewLifecycleOwner) })
    }

    /**
     * Pull-to-refresh: stops the indicator after a short delay, then reloads the channels.
     */
    private fun onRefreshRequested() {
        // Runs in the lifecycle scope: after 500 ms the indicator is finished, then collect()
        // drains the flow returned by loadChannels in this coroutine.
        launchInLifecycle {
            delay(500)
            binding.refreshLayout.finishRefresh()
            viewModel.loadChannels(viewLifecycleOwner).collect()
        }
    }

    /**
     * Restores the labels and new chats strip and disables input; the cancel view and filter group
     * are left to the caller.
     */
    private fun resetSearchHeader(headerBinding: ViewInboxChatsHeaderBinding, hideKeyboard: Boolean) {
        headerBinding.searchInput.disableInput = true
        if (hideKeyboard) {
            ViewUtils.hideKeyboard(headerBinding.searchInput.editText)
        }
        headerBinding.tvLabelAll.isVisible = true
        headerBinding.tvLabelChats.isVisible = true
        headerBinding.newPagerWrapper.isVisible = true
    }

    /**
     * Outside search mode a filter change does nothing. In search mode it searches again with the
     * trimmed input and whether the message filter is checked.
     */
    private fun onFilterChanged(
        headerBinding: ViewInboxChatsHeaderBinding,
        group: RadioGroup
    ) {
        if (headerBinding.searchInput.tvCancel?.isVisible == true) {
            val displayMessageChanged = headerBinding.cbFilterMessage.isChecked
            viewModel.search(
                headerBinding.searchInput.getInputText().trim(), displayMessageChanged, true
            )
        }
    }

    /**
     * The cancel view is hidden before the text is cleared so the textWatcher stays quiet, and
     * clearSearch then resets the view model's search.
     */
    private fun onSearchCancelled(
        headerBinding: ViewInboxChatsHeaderBinding,
        tvCancel: TextView
    ) {
        ViewUtils.hideKeyboard(headerBinding.searchInput.editText)
        resetSearchHeader(headerBinding, hideKeyboard = true)
        tvCancel.visibility = View.GONE
        headerBinding.searchFilterGroup.isVisible = false
        headerBinding.searchInput.setText("")
        viewModel.clearSearch()
    }

    /**
     * Does nothing when the channel has no other user; a null lastActive becomes 0L. The chat is
     * opened with isFromRequest set to true.
     */
    private fun openChat(item: RequestItem) {
        item.channel.getOtherUser()?.let {
            val chatUser = ChatUser(
                it.id, Image(it.image), it.lastActive?.time ?: 0L, it.name
            )
            ChatManager.openChat(
                ChatIntentData(
                    chatUser,
                    item.channel.type,
                    item.channel.id,
                    null,
                    isFromRequest = true
                )
            )
        }
    }

    /**
     * Remove deletes the request; Reconnect opens the chat for pro users and shows the
     * subscription sheet with ChatWing otherwise. Any other id, such as the cancel group, is
     * ignored.
     */
    private fun onItemActionClicked(item: RequestItem, it: View) {
        if (it.id == pdb.app.base.R.id.common_delete) {
            viewModel.removeChat(item)
        } else if (it.id == pdb.app.base.R.id.common_continue) {
            if (userContext.isProUser) {
                openChat(item)
            } else {
                BillingSubscriberFragment.show(
                    parentFragmentManager,
                    ChatWing()
                )
            }
        }
    }

    /**
     * Dispatches first on which adapter sent the click, then on the item type at src.
     */
    override fun onItemClick(
        adapter: BaseAdapter<*>,
        view: View,
        src: Int
    ) {
        if (adapter is InboxNewChatsAdapter) {
            when (val item = adapter.getItem(src)) {
                is ContactsItem -> {
                    // If the router builds no fragment, the click is dropped.
                    val fragment: Fragment =
                        TheRouter.build("/user/followList")
                            .withString("uid", userContext.getUserId())
                            .createFragment<Fragment>()
                            ?: return
                    activity?.let {
                        FragmentUtils.showFragment(it, fragment)
                    }
                }

                is BubblingItem, is BubblingHintItem -> {
                    PDBHybirdActivity.openBubble(
                        requireContext()
                    )
                }

                is RequestItem -> {
                    // An expired request goes to the action sheet; others open the chat directly.
                    if (item.isExpired()) {
                        showExpiredActions(item)
                    } else {
                        openChat(item)
                    }
                }
            }
        } else if (adapter is ChatChannelsAdapter) {
            when (val item = adapter.getItem(src)) {
                is ChatListItem.ChannelItem -> {
                    // Only taps on the mute and leave views act here; other views of a channel row
                    // are ignored. Mute toggles: a muted item is sent with false, an unmuted one
                    // with true.
                    when (view.id) {
                        pdb.app.chat.R.id.tvMute -> {
                            viewModel.muteChannel(item, !item.isMuted)
                        }

                        pdb.app.chat.R.id.tvLeave -> {
                            viewModel.showDeleteDialog(requireContext(), item)
                        }
                    }
                }

                is ChatListItem.FooterItem -> {
                    // The footer opens the expired chats list only when hasExpired is set.
                    if (item.hasExpired) {
                        // Opens over the chats page, in the same container, with a back stack entry.
                        pushFragment(ExpiredChatsFragment())
                    }
                }

                else -> {}
            }
        }
    }
}
