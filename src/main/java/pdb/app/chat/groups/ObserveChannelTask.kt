/*
 * Keeps the mute flag in the UI state in step with the channel. For each client it watches the
 * channel cid, skips repeated equal channel states, switches to that channel's muted flow and
 * gives every value to ObserveFlagCollector; run suspends while it collects.
 */
package pdb.app.chat.groups

import kotlinx.coroutines.flow.collectLatest
import unnamed.ChatManager
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class ObserveChannelTask(private val cid: String, private val model: ManageGroupInfoViewModel) {

    suspend fun run() {
        val clientFlow = ChatManager.instance.requireClientFlow()
        val flags =
            clientFlow.flatMapLatest(ChannelWatchFlatMap(cid)::invoke)
                .distinctUntilChanged()
                .flatMapLatest(ChannelFlatMapLatestEvent()::invoke)
        flags.collectLatest(ObserveFlagCollector(model)::emit)
    }
}
