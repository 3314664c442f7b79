/*
 * Forwards each incoming value's irlSettings to the downstream collector, treating every value as
 * UserConfigs; when irlSettings is null, nothing is emitted.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings
import pdb.app.network.UserConfigs

class IrlSettingsMapper<T>(private val downstream: FlowCollector<IRLSettings>) : FlowCollector<T> {
    override suspend fun emit(value: T) { downstream.emit((value as UserConfigs).irlSettings ?: return) }
}
