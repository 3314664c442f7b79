/*
 * Wraps an upstream change flow so that every collection goes through ErrorFilterCollector,
 * removing changes whose load state is ERROR.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ItemChange

internal class ErrorFilterFlow(
    private val upstream: Flow<ItemChange>
) : Flow<ItemChange> {
    override suspend fun collect(collector: FlowCollector<ItemChange>) {
        upstream.collect(ErrorFilterCollector(collector))
    }
}
