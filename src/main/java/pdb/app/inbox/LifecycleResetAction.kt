package pdb.app.inbox

internal class LifecycleResetAction(
    private val viewModel: InboxViewModel
) : () -> Unit {
    /**
     * Drops the expired channels loader; activeLoader is left as is.
     */
    override operator fun invoke() {
        viewModel.expiredLoader = null
    }
}
