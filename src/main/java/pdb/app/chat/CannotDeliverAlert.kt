package pdb.app.chat

import kotlinx.coroutines.CoroutineScope

internal class CannotDeliverAlert(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Order matters: leave the instant chat, hide the loading, then finish the activity.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showLoading()
        fragment.viewModel.leaveInstantChat()
        fragment.dismissLoading()
        fragment.activity?.finish()
    }

}
