/*
 * Forwards each value's irlSettings downstream, possibly null; a value that is not UserConfigs
 * throws ClassCastException.
 */
package pdb.app.user

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings
import pdb.app.network.UserConfigs

class IrlSettingsMapper<T>(private val downstream: FlowCollector<IRLSettings?>)
    : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val configs = value as UserConfigs
        downstream.emit(configs.irlSettings)
    }
}
