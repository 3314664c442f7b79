/*
 * Maps each UserConfigs value to its selectedMainTab, wrapping the collector in SelectedTabMapper
 * when collection starts.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.UserConfigs

internal class SelectedTabFlow(
    private val upstream: Flow<UserConfigs>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SelectedTabMapper(collector))
    }
}
