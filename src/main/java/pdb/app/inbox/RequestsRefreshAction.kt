package pdb.app.inbox

class RequestsRefreshAction(private val viewModel: InboxViewModel) : () -> Unit {
    override fun invoke() {
        // Passes null to setUnreadQuery; RequestsChannelLoaderCoroutine registers this action with
        // doOnDestroy.
        viewModel.setUnreadQuery(null)
    }
}
