/*
 * Wraps an upstream flow of user info so each value passes through a FilteredEmitter, which drops
 * it while the chat is a group or instant chat.
 */
package pdb.app.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BadgeUser as ChatUserInfo

internal class FilteredCollector(private val upstream: Flow<ChatUserInfo>, private val fragment: ChatFragment) : Flow<ChatUserInfo> {
    override suspend fun collect(collector: FlowCollector<ChatUserInfo>) {
        upstream.collect(FilteredEmitter(collector, fragment))
    }

}
