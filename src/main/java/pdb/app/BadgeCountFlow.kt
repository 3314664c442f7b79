/*
 * Wraps a summary flow as a flow of counts, so each collection collects the source through a
 * mapper.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.inbox.Summary

class BadgeCountFlow(private val flow: Flow<Summary>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(
            collector = BadgeCountMapper(collector),
        )
    }
}
