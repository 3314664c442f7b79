/*
 * Callable action that asks the channels loader to query channels.
 */
package pdb.app.inbox

import unnamed.ChannelsLoader

class ApplyAction(val channelsLoader: ChannelsLoader) : Function0<Unit> {
    override fun invoke(): Unit {
        this.channelsLoader.queryChannels()
    }
}
