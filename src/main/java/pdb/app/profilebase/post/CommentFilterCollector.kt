/*
 * Passes only events whose send info is not an edit on to the wrapped collector; edits are
 * silently dropped.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CommentAddedEvent

internal class CommentFilterCollector(
    private val downstream: FlowCollector<CommentAddedEvent>
) : FlowCollector<CommentAddedEvent> {

    override suspend fun emit(value: CommentAddedEvent) {
        if (!value.sendInfo.isEdit) {
            downstream.emit(value)
        }
    }
}
