package unnamed

import java.util.concurrent.CancellationException

/**
 * Exception for the cancellation of a child of the scoped flow.
 */
private class ScopedFlowCancellationException internal constructor() :
    CancellationException("Child of the scoped flow was cancelled") {

    /**
     * Skipping stack capture keeps each throw cheap, since no frames are recorded.
     */
    override fun fillInStackTrace(): Throwable {
        // Do not fill in the stack trace.
        stackTrace = emptyArray()
        return this
    }
}
