/*
 * Shows the followers tab of the inbox pager: it feeds the base class a paged flow and renders
 * each list the view model emits on followerInbox, and leaving the view zeroes the followers count
 * in the inbox badge summary.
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

class FollowersInboxPagerFragment : AbsInboxPagerFragment() {
  override fun getMessagesFlow(): Flow<PagedResult<InboxItem>> {
    return viewModel.loadMoreFollowerInbox().map { PagedResult<InboxItem>(it.items, it.state) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.appTopBar.setTitle(getString(R.string.inbox_tab_followers))
    launchInLifecycle {
      // The trailing collect() is what actually runs this onEach pipeline; without it no list
      // would be rendered.
      viewModel.followerInbox.onEach {
        clearLoadingState()
        inboxAdapter.replaceItems(it)
      }.collect()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Any exception from the badge update is swallowed, so view teardown is never interrupted by
    // it.
    runCatching { viewModel.userContext.inboxBadges.updateSummary(FollowersBadgeResetter) }
  }

  override fun onRefresh() {
    viewModel.resetFollowerInbox()
  }
}
