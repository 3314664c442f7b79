/*
 * Callable that reloads channels by calling queryChannels on its given loader.
 */
package pdb.app.inbox

import unnamed.ChannelsLoader

internal class DismissAction(
    private val channelsLoader: ChannelsLoader
) : () -> Unit {
    override operator fun invoke() {
        channelsLoader.queryChannels()
    }
}
