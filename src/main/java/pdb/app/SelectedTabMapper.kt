/*
 * Forwards selectedMainTab for every config, including null values, so downstream code must handle
 * a missing tab.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.UserConfigs

internal class SelectedTabMapper<T>(
    private val downstream: FlowCollector<String?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as UserConfigs).selectedMainTab)
    }
}
