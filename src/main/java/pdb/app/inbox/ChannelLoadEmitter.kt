/*
 * Sends exactly one value, false, to the collector it receives and then returns.
 */
package pdb.app.inbox

import kotlinx.coroutines.flow.FlowCollector

// Emits the initial not-yet-loaded state.
object ChannelLoadEmitter : suspend (FlowCollector<Boolean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
