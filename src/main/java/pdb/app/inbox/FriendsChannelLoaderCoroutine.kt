/*
 * When run, registers FriendsRefreshAction with doOnDestroy on the owner's lifecycle, so
 * destroying the owner sets the view model's activeLoader to null.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import unnamed.doOnDestroy

class FriendsChannelLoaderCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: InboxViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.lifecycle.doOnDestroy(FriendsRefreshAction(viewModel))
    }
}
