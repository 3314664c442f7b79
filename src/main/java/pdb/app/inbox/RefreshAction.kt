/*
 * Calls queryChannels on the wrapped loader each time it is invoked.
 */
package pdb.app.inbox

import unnamed.ChannelsLoader

class RefreshAction(
	private val loader: ChannelsLoader
) : () -> Unit {
	override fun invoke() {
		loader.queryChannels()
	}
}
