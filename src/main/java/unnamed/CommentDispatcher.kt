/*
 * Hands every coroutine block to the shared scheduler under the dispatch task context, passing
 * false for a plain dispatch and true for a yield.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private object CommentDispatcher : CoroutineContext2() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SharedScheduler.instance.dispatchWithContext(block, TaskContexts.dispatchContext, false)
    }

    // The last argument marks a dispatch made on yield.
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        SharedScheduler.instance.dispatchWithContext(block, TaskContexts.dispatchContext, true)
    }
}
