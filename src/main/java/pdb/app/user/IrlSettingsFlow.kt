/*
 * Exposes only the IRL settings of each upstream UserConfigs value, collecting upstream through
 * IrlSettingsMapper once per collection.
 */
package pdb.app.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings
import pdb.app.network.UserConfigs

class IrlSettingsFlow(private val upstream: Flow<UserConfigs>) : Flow<IRLSettings?> {
    override suspend fun collect(collector: FlowCollector<IRLSettings?>) {
        upstream.collect(IrlSettingsMapper(collector))
    }
}
