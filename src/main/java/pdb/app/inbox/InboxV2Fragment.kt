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
 * The inbox tab of the home screen: the notifications and the chats (InboxFragment) under a tab
 * bar that shows the unread counts of both.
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

    /** The tab was selected again in the home screen: the counts are fetched anew. */
    fun onTabSelected() {
        if (view == null) return
        viewModel.userContext.inboxBadges.syncInboxCount()
    }
}
