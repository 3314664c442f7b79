/*
 * A no-argument callback that clears the view model's expiredLoader each time it is invoked.
 */
package pdb.app.inbox

class ExpireChannelCallback(private val viewModel: InboxChatsViewModel) : () -> Unit {
	override fun invoke() {
		viewModel.expiredLoader = null
	}
}
