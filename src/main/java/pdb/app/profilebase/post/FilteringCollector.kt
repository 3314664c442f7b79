/*
 * Passes on only state changes whose state reports active, dropping every other one before it
 * reaches the downstream collector.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ReplyStateChange

class FilteringCollector(
    private val downstream: FlowCollector<ReplyStateChange>
) : FlowCollector<ReplyStateChange> {

    override suspend fun emit(value: ReplyStateChange) {
        if (value.state.isActive()) {
            downstream.emit(value)
        }
    }
}
