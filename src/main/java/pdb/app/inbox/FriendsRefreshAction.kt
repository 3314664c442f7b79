package pdb.app.inbox

class FriendsRefreshAction(private val viewModel: InboxViewModel) : () -> Unit {
    override fun invoke() {
        // Passes null to setFollowingQuery; FriendsChannelLoaderCoroutine registers this action
        // with doOnDestroy.
        viewModel.setFollowingQuery(null)
    }
}
