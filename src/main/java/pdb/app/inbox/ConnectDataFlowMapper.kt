/*
 * Wraps the connect data in a cold flow that emits that single value once per collection.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pdb.app.im.api.IMConnectData

object ConnectDataFlowMapper : (IMConnectData) -> Flow<IMConnectData> {
    override fun invoke(data: IMConnectData): Flow<IMConnectData> = flow { emit(data) }
}
