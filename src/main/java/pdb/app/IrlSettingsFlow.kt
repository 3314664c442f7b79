/*
 * Exposes the settings flow with disabled settings left out, by wrapping each downstream collector
 * in the enabled filter.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings

class IrlSettingsFlow(private val flow: Flow<IRLSettings>) : Flow<IRLSettings> {
    override suspend fun collect(collector: FlowCollector<IRLSettings>) {
        flow.collect(
            collector = IrlEnabledFilter(collector),
        )
    }
}
