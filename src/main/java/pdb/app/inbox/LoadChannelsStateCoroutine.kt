/*
 * Drives paged loading of the inbox chat list in two stages, active channels first and expired
 * channels on a later call, emitting one load state per call. Progress lives in the view model's
 * activeLoaded and expiredLoaded flags, so repeated invocations advance the stage. Each stage
 * starts a query, waits 250 ms, then reads the loader's loading flag to judge completion, and a
 * loader still loading yields an error state.
 */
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
        // With connect off, both stages are marked done at once and the list is published without
        // any query.
        if (!enableConnect) {
            viewModel.activeLoaded = true
            viewModel.expiredLoaded = true
            viewModel.publishChannelList()
            collector.emit(PagedResult.LoadStateSuccessDefault())
            return
        }
        // Second stage: once active channels are loaded, a call fetches expired channels, or
        // reports HasNext right away when both are already done.
        if (viewModel.activeLoaded) {
            if (viewModel.expiredLoaded) {
                collector.emit(PagedResult.LoadStateHasNextDefault())
                return
            }
            collector.emit(PagedResult.LoadStateLoadingDefault())
            viewModel.expiredChannelsLoader(lifecycleOwner).queryChannels()
            // A fixed wait, not a completion callback: a query still loading after 250 ms leaves
            // expiredLoaded false, and a null loader leaves it unchanged.
            delay(250L)
            viewModel.expiredLoader?.let {
                viewModel.expiredLoaded = !it.loading
            }
            viewModel.publishChannelList()
            if (viewModel.expiredLoaded) {
                collector.emit(PagedResult.LoadStateHasNextDefault())
                return
            }
            collector.emit(PagedResult.LoadStateHasErrorDefault())
            return
        }
        collector.emit(PagedResult.LoadStateLoadingDefault())
        viewModel.activeChannelsLoader(lifecycleOwner).queryChannels()
        delay(250L)
        // Each flag takes whether its own loader is done; a null loader leaves the flag unchanged.
        viewModel.expiredLoader?.let {
            viewModel.expiredLoaded = !it.loading
        }
        viewModel.activeLoader?.let {
            viewModel.activeLoaded = !it.loading
        }
        // The list is published again with the flags, so no chat at all shows the empty state.
        viewModel.publishChannelList()
        if (viewModel.activeLoaded && viewModel.expiredLoaded) {
            // Zero or one active channel ends paging with success, while more gives HasNext so a
            // later call can load expired channels; for example, 3 active channels emit HasNext.
            if (viewModel.activeChannels.size <= 1) {
                collector.emit(PagedResult.LoadStateSuccessDefault())
                return
            }
            collector.emit(PagedResult.LoadStateHasNextDefault())
            return
        }
        collector.emit(PagedResult.LoadStateHasErrorDefault())
    }
}
