/*
 * Shows the system tab of the inbox by collecting the view model's systemInbox flow for as long as
 * the view's lifecycle runs, clearing the loading state and replacing all adapter items on each
 * emission. Pull-to-refresh resets that inbox on the view model, and paging maps each
 * loadMoreSystemInbox result into the PagedResult type the base pager expects. When the view is
 * destroyed, the system notification badge count is set to zero.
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

class SystemInboxPagerFragment : AbsInboxPagerFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setTitle(getString(R.string.common_system))

        launchInLifecycle {
            viewModel
                .systemInbox
                .onEach {
                    clearLoadingState()
                    // The whole list is replaced on each emission, so every value from systemInbox
                    // must be the complete current list and not just one new page.
                    inboxAdapter.replaceItems(it)
                }
                .collect()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Any exception from updating the badge summary is caught by runCatching and discarded, so
        // it does not escape onDestroyView.
        runCatching {
            // Only the system counter is cleared; the other counts keep their values
            viewModel.userContext.inboxBadges.updateSummary { it.copy(systemNotifCount = 0) }
        }
    }

    override fun onRefresh() {
        viewModel.resetSystemInbox()
    }

    override fun getMessagesFlow(): Flow<PagedResult<InboxItem>> {
        // Only items and state are copied across; each page is rewrapped as
        // PagedResult<InboxItem>.
        return viewModel.loadMoreSystemInbox().map { PagedResult<InboxItem>(it.items, it.state) }
    }
}
