package pdb.app.inbox

class RequestsRefreshAction(private val viewModel: InboxViewModel) : () -> Unit {
    override fun invoke() {
        // Clears the request channels loader; RequestsChannelLoaderCoroutine registers this action with
        // doOnDestroy.
        viewModel.requestLoader = null
    }
}
