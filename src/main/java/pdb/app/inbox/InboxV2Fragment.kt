package pdb.app.inbox

import unnamed.inboxBadges
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import io.getstream.chat.android.offline.extensions.globalState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.inbox.databinding.FragmentInboxV2Binding
import unnamed.ChatManager
import unnamed.FragmentViewBindingDelegate

/**
 * The inbox tab of the home screen: the notifications (InboxFragment) and the chats
 * (InboxChatsFragment) under a tab bar that shows the unread counts of both and switches between them.
 */
class InboxV2Fragment : BaseUserNoStateFragment<InboxV2ViewModel>(
    R.layout.fragment_inbox_v2,
    InboxV2ViewModel::class.java
) {
    private val binding: FragmentInboxV2Binding by FragmentViewBindingDelegate { FragmentInboxV2Binding.bind(it.requireView()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tabPager.isVisible = false
        if (childFragmentManager.findFragmentById(R.id.inboxFragmentContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.inboxFragmentContainer, InboxFragment())
                .commit()
        }
        binding.inboxNavTab.onTabClick = { _, tab -> showPage(tab) }
        launchInLifecycle {
            val badges = viewModel.userContext.inboxBadges
            val chatUnread = runCatching { ChatManager.awaitClient().globalState.totalUnreadCount }.getOrNull()
            if (chatUnread == null) {
                badges.observeInbox().collectLatest { binding.inboxNavTab.updateCounts(it.all(), 0, false) }
            } else {
                badges.observeInbox().combine(chatUnread) { summary, chats -> summary.all() to chats }
                    .collectLatest { (notify, chats) -> binding.inboxNavTab.updateCounts(notify, chats, false) }
            }
        }
    }

    /** The notifications (InboxFragment) or the chats (InboxChatsFragment) in the container. */
    private fun showPage(tab: InboxNavTab.Tab) {
        binding.inboxNavTab.indicatorProgress = tab.ordinal.toFloat()
        val page = if (tab == InboxNavTab.Tab.Chats) InboxChatsFragment() else InboxFragment()
        childFragmentManager.beginTransaction().replace(R.id.inboxFragmentContainer, page).commit()
    }

    /** The tab was selected again in the home screen: the counts are fetched anew. */
    fun onTabSelected() {
        if (view == null) return
        viewModel.userContext.inboxBadges.syncInboxCount()
    }
}
