/*
 * Passes along only settings whose enable flag is true and drops the rest; values that are not
 * IRLSettings fail the cast.
 */
package pdb.app

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.network.IRLSettings

class IrlEnabledFilter<T>(private val collector: FlowCollector<IRLSettings>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val settings = value as IRLSettings
        if (settings.enable) {
            collector.emit(settings)
        }
    }
}
