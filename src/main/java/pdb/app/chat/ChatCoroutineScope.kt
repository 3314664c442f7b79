/*
 * Defines a named coroutine scope on the main dispatcher whose SupervisorJob keeps one failing
 * child from cancelling its siblings or the scope.
 */
package pdb.app.chat

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import unnamed.CoroutineContexts

private class ChatCoroutineScope(name: String) : CoroutineScope {
    /**
     * Main.immediate runs work in place when already on the main thread instead of re-dispatching.
     */
    override val coroutineContext: CoroutineContext = (
        CoroutineName(name) +
            SupervisorJob() +
            Dispatchers.Main.immediate +
            CoroutineContexts.defaultElement()
        )
}
