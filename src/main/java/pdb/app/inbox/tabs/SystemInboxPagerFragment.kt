package pdb.app.inbox.tabs

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.ui.PagedResult
import pdb.app.inbox.AbsInboxPagerFragment
import pdb.app.wording.R
import unnamed.InboxMessage

class SystemInboxPagerFragment : AbsInboxPagerFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setTitle(getString(R.string.common_system))

        launchInLifecycle {
            viewModel
                .getSystemFlowReadOnly()
                .onEach {
                    // Every emission, even an empty page list, clears the loading state before the
                    // items are submitted.
                    clearLoadingState()
                    inboxAdapter.submitItems(it)
                }
                .collect()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Any exception from the badge reset is swallowed, so a failed reset never escapes
        // onDestroyView.
        runCatching {
            // Only the system counter is cleared; the other counts keep their values
            repository().inbox().resetInboxBadge { copy(system = 0) }
        }
    }

    override fun onRefresh() {
        viewModel.clearSystemState()
    }

    override fun getMessagesFlow(): Flow<PagedResult<InboxMessage>> {
        return viewModel.loadMoreSystemInbox()
    }
}
