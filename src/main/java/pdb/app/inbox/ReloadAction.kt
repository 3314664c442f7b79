/*
 * Calls queryChannels on the wrapped loader each time it is invoked, as RefreshAction does.
 */
package pdb.app.inbox

import unnamed.ChannelsLoader

class ReloadAction(
	private val loader: ChannelsLoader
) : () -> Unit {
	override fun invoke() {
		loader.queryChannels()
	}
}
