/*
 * Waits 20 milliseconds in the given coroutine, then scrolls the chat fragment to its bottom.
 */
package pdb.app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedScroll(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(20)
        fragment.scrollToBottom()
    }

}
