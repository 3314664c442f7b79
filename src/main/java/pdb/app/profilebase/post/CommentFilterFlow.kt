/*
 * Wraps an upstream flow so every collector receives it through CommentFilterCollector, dropping
 * edit events; each collect call collects the upstream anew.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CommentAddedEvent

class CommentFilterFlow(private val upstream: Flow<CommentAddedEvent>) :
    Flow<CommentAddedEvent> {
    override suspend fun collect(collector: FlowCollector<CommentAddedEvent>) {
        val filtering = CommentFilterCollector(collector)
        upstream.collect(filtering)
    }
}
