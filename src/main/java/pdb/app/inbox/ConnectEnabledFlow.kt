/*
 * Filters an upstream connect data flow by collecting it through ConnectEnabledFilter, so
 * collectors only receive values whose enableConnect() is true.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.im.api.IMConnectData

class ConnectEnabledFlow(private val upstream: Flow<IMConnectData>) : Flow<IMConnectData> {
    override suspend fun collect(collector: FlowCollector<IMConnectData>) {
        upstream.collect(ConnectEnabledFilter(collector))
    }
}
