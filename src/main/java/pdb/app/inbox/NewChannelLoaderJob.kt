/*
 * Scope extension that, when the lifecycle owner is destroyed, clears the view model's requests
 * loader reference.
 */
package pdb.app.inbox

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import unnamed.doOnDestroy

class NewChannelLoaderJob(private val lifecycleOwner: LifecycleOwner, private val model: InboxChatsViewModel) {
    operator fun CoroutineScope.invoke() {
        lifecycleOwner.lifecycle.doOnDestroy {
            model.requestsLoader = null
        }
    }
}
