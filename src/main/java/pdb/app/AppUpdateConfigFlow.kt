/*
 * Turns a stream of user configs into a stream of their app-update settings by wrapping each
 * collector in AppUpdateConfigMapper when collection starts.
 */
package pdb.app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.AppUpdateConfig
import pdb.app.network.UserConfigs

internal class AppUpdateConfigFlow(
    private val upstream: Flow<UserConfigs>
) : Flow<AppUpdateConfig> {

    override suspend fun collect(collector: FlowCollector<AppUpdateConfig>) {
        upstream.collect(AppUpdateConfigMapper(collector))
    }
}
