package pdb.app.chat

import kotlinx.coroutines.CoroutineScope

internal class CannotDeliverAlert(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Order matters: wait for the instant chat, retry, then finish the activity.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.showLoading()
        fragment.chatViewModel.awaitInstantChat()
        fragment.retryAfterError()
        fragment.activity?.finish()
    }

}
