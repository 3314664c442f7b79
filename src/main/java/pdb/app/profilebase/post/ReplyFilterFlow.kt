/*
 * Wraps an upstream change flow so that each collection passes values through a
 * ReplyFilterCollector that checks them against the fragment's state.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ItemChange

internal class ReplyFilterFlow(
    private val upstream: Flow<ItemChange>,
    private val fragment: PostCommentReplyDetailFragment
) : Flow<ItemChange> {
    override suspend fun collect(collector: FlowCollector<ItemChange>) {
        upstream.collect(ReplyFilterCollector(collector, fragment))
    }
}
