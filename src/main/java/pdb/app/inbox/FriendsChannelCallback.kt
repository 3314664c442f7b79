/*
 * A no-argument callback that clears the view model's channelLoader each time it is invoked.
 */
package pdb.app.inbox

class FriendsChannelCallback(
    private val viewModel: InboxChatsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.channelLoader = null
    }
}
