package pdb.app.profilebase.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CreateCommentEvent

/**
 * Passes on only the create-comment events that are not edits.
 */
class FilteredFlow(
    private val upstream: Flow<CreateCommentEvent>
) : Flow<CreateCommentEvent> {

    /**
     * Each collection wraps its own collector, so the filter applies per collector.
     */
    override suspend fun collect(collector: FlowCollector<CreateCommentEvent>) {
        upstream.collect(FilteredFlowCollector(collector))
    }
}
