/*
 * Forwards each item change to the downstream collector unless its load state is ERROR, so failed
 * changes are dropped silently.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import unnamed.ItemChange
import unnamed.LoadState

internal class ErrorFilterCollector(
    private val downstream: FlowCollector<ItemChange>
) : FlowCollector<ItemChange> {
    override suspend fun emit(value: ItemChange) {
        if (value.loadState != LoadState.ERROR) {
            downstream.emit(value)
        }
    }
}
