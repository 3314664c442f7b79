/*
 * Forwards only the app-update part of each config and drops configs without one.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.AppUpdateConfig
import pdb.app.network.UserConfigs

internal class AppUpdateConfigMapper<T>(
    private val downstream: FlowCollector<AppUpdateConfig>
) : FlowCollector<T> {

    /**
     * The unchecked cast means any non-UserConfigs value throws here.
     */
    override suspend fun emit(value: T) {
        (value as UserConfigs).appUpdateConfig?.let { downstream.emit(it) }
    }
}
