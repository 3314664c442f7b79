package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.ui.LoadStateHasErrorDefault
import pdb.app.base.ui.LoadStateHasNextDefault
import pdb.app.base.ui.LoadStateLoadingDefault
import pdb.app.base.ui.LoadStateSuccessDefault
import pdb.app.base.ui.PagedResult
import pdb.app.chat.channels.ChatListItem

internal class LoadChannelsStateCoroutine(
    private val enableConnect: Boolean,
    private val viewModel: InboxViewModel,
    private val lifecycleOwner: LifecycleOwner
) {
    suspend operator fun invoke(collector: FlowCollector<PagedResult<ChatListItem>>) {
        // Disabled connecting sets both flags, refreshes the inbox and reports success at once.
        if (!enableConnect) {
            viewModel.isConnecting = true
            viewModel.isChannelsLoaded = true
            viewModel.refreshInbox()
            collector.emit(PagedResult.LoadStateSuccessDefault())
            return
        }
        // Once both flags are true, a call only reports has-next without querying.
        if (viewModel.isConnecting) {
            if (viewModel.isChannelsLoaded) {
                collector.emit(PagedResult.LoadStateHasNextDefault())
                return
            }
            collector.emit(PagedResult.LoadStateLoadingDefault())
            viewModel.requireChannelsQuery(lifecycleOwner).queryChannels()
            // Waits 250 ms after starting the query before reporting state.
            delay(250L)
            collector.emit(PagedResult.LoadStateHasErrorDefault())
            return
        }
        collector.emit(PagedResult.LoadStateLoadingDefault())
        viewModel.requireFollowingQuery(lifecycleOwner).queryChannels()
        delay(250L)
        // Each flag takes its query's isLoading; a null query leaves the flag unchanged.
        viewModel.channelsQuery?.let {
            viewModel.isConnecting = it.isLoading
        }
        viewModel.followingQuery?.let {
            viewModel.isChannelsLoaded = it.isLoading
        }
        if (viewModel.isConnecting && viewModel.isChannelsLoaded) {
            // One or zero inbox channels report success instead of has-next.
            if (viewModel.channelsInbox.size <= 1) {
                collector.emit(PagedResult.LoadStateSuccessDefault())
                return
            }
            collector.emit(PagedResult.LoadStateHasNextDefault())
            return
        }
        collector.emit(PagedResult.LoadStateHasErrorDefault())
    }
}
