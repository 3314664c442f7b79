/*
 * Drives the chat list's paged state for one load. With connecting off, it sets both flags,
 * refreshes the list and emits empty. Otherwise it starts both loaders, waits briefly, copies
 * their status into the model and emits the outcome.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.ui.PagedResult
import pdb.app.base.ui.empty
import pdb.app.base.ui.loading
import pdb.app.base.ui.none
import pdb.app.base.ui.success
import pdb.app.chat.channels.ChatListItem

suspend fun FlowCollector<PagedResult<ChatListItem>>.loadChatsState(
    enableConnect: Boolean,
    model: InboxChatsViewModel,
    owner: LifecycleOwner
) {
    if (!enableConnect) {
        model.setChannelsLoading(true)
        model.setExpiredLoaded(true)
        model.refreshChannelList()
        emit(PagedResult.empty())
        return
    }
    // A flag that is already true short-circuits to success without querying again.
    if (model.isChannelsLoading()) {
        emit(PagedResult.success())
        return
    }

    emit(PagedResult.loading())
    model.ensureChannelLoader(owner).queryChannels()
    model.ensureExpiredLoader(owner).queryChannels()

    // Give both loaders a moment before reading their state.
    delay(250)

    // The flag becomes the negation of the loader's loading field, so a finished loader stores
    // true. A null loader leaves the flag unchanged.
    model.channelLoader?.let {
        model.setChannelsLoading(!it.loading)
    }

    model.expiredLoader?.let {
        model.setExpiredLoaded(!it.loading)
    }
    // Once the flag is true, model.channels alone picks empty or success. A channel loader that is
    // still loading leads to none.
    if (model.isChannelsLoading()) {
        if (model.channels.isEmpty()) emit(PagedResult.empty()) else emit(
            PagedResult.success()
        )
    } else {
        emit(PagedResult.none())
    }
}
