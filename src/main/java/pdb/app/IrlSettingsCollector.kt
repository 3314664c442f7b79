/*
 * Adapts a flow of UserConfigs into a flow of their IRL settings: collecting it collects the
 * source through an IrlSettingsMapper, which skips configs without settings.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings
import pdb.app.network.UserConfigs

class IrlSettingsCollector(private val source: Flow<UserConfigs>) : Flow<IRLSettings> {
    override suspend fun collect(collector: FlowCollector<IRLSettings>) {
        source.collect(IrlSettingsMapper(collector))
    }
}
