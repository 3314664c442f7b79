/*
 * Forwards each create-comment event to the downstream collector, dropping those whose send info
 * marks them as edits.
 */
package pdb.app.profilebase.comment

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CreateCommentEvent

class FilteredFlowCollector(
    private val downstream: FlowCollector<CreateCommentEvent>
) : FlowCollector<CreateCommentEvent> {

    override suspend fun emit(value: CreateCommentEvent) {
        val request = value.sendInfo
        if (!request.isEdit) {
            downstream.emit(value)
        }
    }
}
