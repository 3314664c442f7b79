/*
 * Forwards connect data downstream only when enableConnect() returns true; all other values are
 * dropped without emitting anything.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.im.api.IMConnectData

class ConnectEnabledFilter(private val downstream: FlowCollector<IMConnectData>) : FlowCollector<IMConnectData> {
    override suspend fun emit(value: IMConnectData) {
        if (value.enableConnect()) downstream.emit(value)
    }
}
