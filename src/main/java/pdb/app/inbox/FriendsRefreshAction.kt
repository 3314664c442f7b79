package pdb.app.inbox

class FriendsRefreshAction(private val viewModel: InboxViewModel) : () -> Unit {
    override fun invoke() {
        // Clears the active channels loader; FriendsChannelLoaderCoroutine registers this action
        // with doOnDestroy.
        viewModel.activeLoader = null
    }
}
