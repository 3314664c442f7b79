package pdb.app.inbox

internal class LifecycleResetAction(
    private val viewModel: InboxViewModel
) : () -> Unit {
    /**
     * Drops the stored channels query; followingQuery is left as is.
     */
    override operator fun invoke() {
        viewModel.channelsQuery = null
    }
}
