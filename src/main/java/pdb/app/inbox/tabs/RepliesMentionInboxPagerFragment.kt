/*
 * Shows the replies and mentions tab of the inbox pager: it pages through
 * loadMoreRepliesMentionsInbox, renders each list emitted on repliesMentionsInbox, shows a
 * notification guide toast, and zeroes the reply count in the inbox badge summary when the view
 * goes away.
 */
package pdb.app.inbox.tabs

import unnamed.inboxBadges
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.PagedResult
import pdb.app.inbox.AbsInboxPagerFragment
import pdb.app.wording.R
import unnamed.InboxItem
import unnamed.showToast

class RepliesMentionInboxPagerFragment : AbsInboxPagerFragment() {
  override fun getMessagesFlow(): Flow<PagedResult<InboxItem>> {
    return viewModel.loadMoreRepliesMentionsInbox().map { PagedResult<InboxItem>(it.items, it.state) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.appTopBar.setTitle(getString(R.string.inbox_tab_replies_mentions))
    launchInLifecycle {
      // Each emission first clears the loading indicator, then swaps in the whole list; collect()
      // starts this pipeline.
      viewModel.repliesMentionsInbox.onEach {
        clearLoadingState()
        inboxAdapter.replaceItems(it)
      }.collect()
    }
    // Runs on every onViewCreated, so the toast appears again each time this tab's view is
    // recreated.
    showToast(getString(R.string.inbox_notification_guide_alert))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Failures of the badge update are caught and ignored, so teardown always finishes.
    runCatching { viewModel.userContext.inboxBadges.updateSummary(RepliesMentionBadgeResetter) }
  }

  override fun onRefresh() {
    viewModel.resetRepliesMentionsInbox()
  }
}
