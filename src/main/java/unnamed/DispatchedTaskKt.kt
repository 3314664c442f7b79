package unnamed

import kotlin.coroutines.Continuation

/**
 * Dispatches this task according to the dispatch [mode].
 */
internal fun <T> DispatchableTask<T>.dispatch(mode: Int) {
    val delegate = delegate
    // mode 4 requests an undispatched resume
    val undispatched = mode == 4
    // Direct dispatch needs a dispatcher continuation whose cancellable-ness matches the requested
    // mode. Otherwise the task resumes in place.
    if (!undispatched && delegate is DispatcherContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When no dispatch is needed, the task runs on the current thread through the unconfined
        // event loop instead of being posted.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined()
        }
    } else {
        // resume the delegate directly
        resume(delegate, undispatched)
    }
}

// Modes 1 and 2 are cancellable, mode 2 is also reusable.
internal val Int.isReusableMode: Boolean get() = this == 2
/**
 * Mode 2 also counts as cancellable, so modes 1 and 2 compare equal in the dispatch check.
 */
internal val Int.isCancellableMode: Boolean get() = this == 1 || this == 2

@Suppress("UNCHECKED_CAST")
internal fun <T> DispatchableTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    val state = takeState() // NOTE: Must take state in any case, even if cause is null
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(getSuccessfulResult(state))
    }
    if (useMode) {
        // resume the wrapped continuation within its thread context
        val dispatched = delegate as DispatcherContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        // NO_CONTEXT_UPDATE means the thread context was not changed, so there is nothing to track
        // or restore.
        val undispatchedCompletion = if (oldValue !== NO_CONTEXT_UPDATE) {
            updateUndispatchedCompletion(continuation, context, oldValue)
        } else {
            null
        }
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // The old context is restored only if no undispatched completion holds it, or if that
            // completion reports it should be cleared now.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun <T> DispatchableTask<T>.executeUnconfined() {
    val eventLoop = EventLoopHolder.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // an unconfined loop is already running on this thread: hand the task to it
        eventLoop.dispatchUnconfined(this)
    } else {
        // The use count keeps the loop marked active while this task and its queued events run.
        // Nested unconfined tasks are therefore queued rather than recursing.
        eventLoop.incrementUseCount(true)
        try {
            resume(delegate, true)
            // Every unconfined event queued during the resume is drained before the loop is
            // released.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            // Any throwable here goes to the fatal handler instead of propagating. The use count
            // is still decremented.
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
