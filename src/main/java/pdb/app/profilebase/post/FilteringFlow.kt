/*
 * Wraps an upstream flow so each collector sees only active state changes, by routing emissions
 * through FilteringCollector.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ReplyStateChange

class FilteringFlow(private val upstream: Flow<ReplyStateChange>) : Flow<ReplyStateChange> {
    override suspend fun collect(collector: FlowCollector<ReplyStateChange>) =
        upstream.collect(FilteringCollector(collector))
}
