package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import unnamed.doOnDestroy

internal class ObserveLifecycleCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: InboxViewModel
) {
    /**
     * Registers a reset on destroy so expiredLoader is cleared when this owner ends.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        lifecycleOwner.lifecycle.doOnDestroy(
            LifecycleResetAction(viewModel)
        )
    }
}
