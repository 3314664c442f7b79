/*
 * Lifts connect data into a cold flow that emits that same value once per collector.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pdb.app.im.api.IMConnectData

object ConnectDataToFlow : Function1<IMConnectData, Flow<IMConnectData>> {
    override fun invoke(data: IMConnectData): Flow<IMConnectData> =
        flow<IMConnectData> {
            emit(data)
        }
}
